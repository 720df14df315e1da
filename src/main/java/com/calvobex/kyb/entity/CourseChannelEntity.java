/*
 * Lists course channels, each with an id, a name, an image URL and an introduction.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class CourseChannelEntity implements Serializable {

    public List<CourseChannelTabEntity> list;


    @NotProguard
    public class CourseChannelTabEntity implements Serializable {
        public int channelId;
        public String channelName;
        public String imageUrl;
        public String introduction;
    }
}

/*
 * Lists levels, each with a number, a title, a subtitle and an icon. select is screen state
 * marking the chosen level.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class LevelListEntity implements Serializable {

    public List<LevelEntity> list;


    @NotProguard
    public static class LevelEntity implements Serializable {

        public int level;
        public String title;
        public String subtitle;
        public String icon;
        public boolean select; // 自定义
    }
}

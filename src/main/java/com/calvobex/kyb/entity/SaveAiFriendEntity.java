/*
 * Holds the result of saving an AI friend: the robot id and a state code.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;

@NotProguard
public class SaveAiFriendEntity implements Serializable {

    public int robotId; // 机器人ID
    public int state;
}

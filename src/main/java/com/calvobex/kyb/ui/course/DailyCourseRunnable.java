/*
 * Posted task that makes the follow-read task screen open the daily course page with whatever
 * course entity that screen holds when the task runs.
 */
package com.calvobex.kyb.ui.course;

class DailyCourseRunnable implements Runnable {
    final com.calvobex.kyb.ui.course.FollowReadTaskActivity activity;

    @Override
    public void run() {
        this.activity.openDailyCourse(this.activity.courseEntity);
    }

    DailyCourseRunnable(com.calvobex.kyb.ui.course.FollowReadTaskActivity followReadTaskActivity) {
        this.activity = followReadTaskActivity;
    }
}

package xbh.platform.middleware;

import xbh.platform.middleware.ITimerTask;

interface ITimeAidl {
    boolean addTask(ITimerTask task);
    boolean deleteAllTasks();
    boolean deleteTaskById(int taskId);
    ITimerTask getTaskById(int taskId);
    boolean updateTask(ITimerTask task);
}

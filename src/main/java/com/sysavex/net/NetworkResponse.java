/*
 * Base callback for HttpClient requests: subclasses must implement onSuccess, while start, failure
 * and finish go to the optional TaskListener, with every failure reported as NETWORK_ERROR.
 */
package com.sysavex.net;

import com.sysavex.controller.TaskListener;

public abstract class NetworkResponse {

    public TaskListener taskListener;

    public NetworkResponse(TaskListener taskListener){
        this.taskListener = taskListener;
    }

    public void onStart(){
        if(taskListener != null){
            taskListener.onTaskStart();
        }
    }

    public abstract void onSuccess(String responseData);

    public void onFailure(String error){
        if(taskListener != null){
            taskListener.onTaskFilad(TaskListener.NETWORK_ERROR, error);
        }

    }

    public void onFinish(){
        if(taskListener != null){
            taskListener.onTaskFinish();
        }
    }
}

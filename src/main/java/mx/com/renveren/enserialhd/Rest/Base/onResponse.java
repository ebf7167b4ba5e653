/*
 * Abstract listener that holds an Activity and offers the same success hooks as MyCallBack, each
 * doing nothing unless overridden, while onError must be implemented.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

public abstract class onResponse<T> {

    Activity activity;

    public onResponse(Activity a){
        this.activity= a;
    }

    protected  void onSuccess(T data, String mensaje){

    }

    protected  void onSuccessList(List<T> data, int count, String mensaje){
    }

    protected  void onSuccessList(List<T> data, int count, String mensaje, Bundle bundle){
    }

    protected abstract void onError(ErrorResponse e);
}

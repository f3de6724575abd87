/*
 * Android service that returns null from onBind, so it can only be started and not bound. onCreate
 * reads the generic type argument declared by a subclass.
 */
package t3.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class UpdateService<T> extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This is a ParameterizedType only when a subclass extends UpdateService with a concrete
        // argument, such as UpdateService<Foo>. Otherwise it is a plain Class and the branch is
        // skipped.
        Type t = this.getClass().getGenericSuperclass();

        if (t instanceof ParameterizedType) {
            Class c = (Class) ((ParameterizedType) t).getActualTypeArguments()[0];
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

/*
 * Marks each value as pending when it is set and lets an observer wrapper deliver it only if it
 * can clear that mark first, turning LiveData's replay-on-subscribe into one-time delivery.
 */
package com.android.isometrix.activities.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events (navigation, dialogs, results): each value set or posted is
 * delivered once, so an observer that subscribes again (after a rotation, or a fragment's view is
 * recreated) does not receive it a second time. The value itself stays readable through [getValue].
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        // postValue also reaches setValue on the main thread, so posted values are marked too.
        pending.set(true)
        super.setValue(value)
    }
}

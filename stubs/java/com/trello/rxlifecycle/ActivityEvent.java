// Stands in for com.trello.rxlifecycle.ActivityEvent of rxlifecycle 0.x (served rxlifecycle 1.0
// moved it to ...rxlifecycle.android): the activity lifecycle events that RxLifecycle binds to.
package com.trello.rxlifecycle;

public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}

/*
 * ListenerBase subclass that passes each onEvent call straight to the EventSink given at
 * construction.
 */
package app.ads.proxy;

import ads.EventSink;

public final class EventForwarder extends ListenerBase {
    public final EventSink delegate;

    public EventForwarder(EventSink adReceiver) {
        this.delegate = adReceiver;
    }

    @Override
    public final void onEvent() {
        this.delegate.handleEvent();
    }
}

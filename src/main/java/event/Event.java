package event;

/**
 * Immutable pair of a class and a payload of that type.
 */
public class Event<T> {
    public final Class<T> type;
    public final T payload;

    public Event(final Class<T> type, final T payload) {
        // Both fields are final and checked here, so they are never null after construction. A
        // null argument throws a NullPointerException.
        if (type == null) {
            throw new NullPointerException();
        }
        this.type = type;

        if (payload == null) {
            throw new NullPointerException();
        }
        this.payload = payload;
    }

    /**
     * Returns the payload of the event
     * @return the payload
     */
    public T getPayload() {
        return payload;
    }

    /**
     * Returns the type of the event
     * @return the type
     */
    public Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        // Example: type String, payload "hi" gives "Event{type: class java.lang.String, payload:
        // hi}".
        return String.format("Event{type: %s, payload: %s}", this.type, this.payload);
    }
}

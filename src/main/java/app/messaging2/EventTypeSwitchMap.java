/*
 * Maps each EventType ordinal to a case number for switches: stream is 1, subscribe 2 and
 * checkPermission 3.
 */
package app.messaging2;

public abstract class EventTypeSwitchMap {
    public static final int[] $SwitchMap$app$messaging2$EventType;

    static {
        int[] map = new int[EventType.values().length];
        map[EventType.stream.ordinal()] = 1;
        map[EventType.subscribe.ordinal()] = 2;
        map[EventType.checkPermission.ordinal()] = 3;
        $SwitchMap$app$messaging2$EventType = map;
    }
}

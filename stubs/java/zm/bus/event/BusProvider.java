// Replacement of the maker's library zm.bus.event, written from the app's callers: the app's one Otto event bus.
package zm.bus.event;

import com.squareup.otto.Bus;

public class BusProvider {

    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}

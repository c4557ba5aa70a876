// Stand-in for play-services-ads' InitializationStatus: the adapter statuses the SDK reported.
package initialization;

import java.util.List;

public final class InitializationStatus {
    public final List<?> adapterStatuses;

    public InitializationStatus(List<?> adapterStatuses) {
        this.adapterStatuses = adapterStatuses;
    }
}

/*
 * Receives a BookingsModel list, agent and booking id strings, an AgentSalesStats, a status flag
 * and two other booleans.
 */
package app.cards.callbacks;

import com.daltavex.video_public.networks.models.networks.AgentSalesStats;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

import java.util.List;

public interface BookingsResultCallback {
    void onBookingsResult(boolean status, boolean flag, List<BookingsModel> list, String agentId, String bookingId, boolean resId, AgentSalesStats salesStats);
}

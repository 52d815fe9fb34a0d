/*
 * Callbacks for interactions: a room's loaded list of interaction details, and single interaction
 * updates.
 */
package elearning.qsxt.contract2;

import elearning.bean.response.InteractionDetailResponse;

import java.util.List;

public interface InteractionListener {

    void onInteractionsLoaded(String room, List<InteractionDetailResponse> data);

    void onInteraction(InteractionDetailResponse data);
}

/*
 * Adds no members; it is CardFeedResponse under a name in this package.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.networks.models.CardFeedResponse;

public class IdBasedModel extends CardFeedResponse {
}

/*
 * Adds nothing to BookingsModel; it only gives that model a separate type.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.networks.models.networks.BookingsModel;

public class BookingResponseFromApi extends BookingsModel {
}

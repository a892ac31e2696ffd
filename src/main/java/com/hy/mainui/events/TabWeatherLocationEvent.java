/*
 * Empty event type; it carries no data, only its type.
 */
package com.hy.mainui.events;

public class TabWeatherLocationEvent {
}

package com.tf.webtop.ad;

/**
 * What the launcher hands the widget factory: the product's own widgets, of which this build
 * has none beyond the factory's.
 */
public class WebtopWidgetProvider {
}

package com.alrivik.feature.navigation.model;

/**
 * The navigation icon service's answer for one site, handed to an INaviIconRequestListener. No
 * file of this version requests icons from that service or reads the answer's fields.
 */
public class NaviIconData {
}

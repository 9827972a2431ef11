// Stand-in for Tapjoy's TJActionRequest: a purchase or reward request from a placement. The stand-in never makes one.
package com.tapjoy;

public interface TJActionRequest {
}

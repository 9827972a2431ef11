// Stand-in for Tapjoy's TJError: a failed placement request. The stand-in never reports one.
package com.tapjoy;

public class TJError {
}

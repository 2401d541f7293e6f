// Stand-in for the Facebook SDK's com.facebook.GraphResponse (not served by any reachable registry):
// handed to the callback beside the answer; the app reads nothing from it.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}

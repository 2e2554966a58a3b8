// Stand-in for the ad service's AdRequest (com.google.android.gms.ads is not served here): a request
// that carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

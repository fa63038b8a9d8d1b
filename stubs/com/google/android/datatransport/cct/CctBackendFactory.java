// Stand-in for the transport library's CCT backend factory, which is not served here. The manifest
// registers it for the name "cct".
package com.google.android.datatransport.cct;

public class CctBackendFactory {
}

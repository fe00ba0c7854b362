// Stand-in for the AMap Search SDK (old API) PoiItemDetail: the detail of one place; PoiSearch never searches
// details here, so OnPoiSearchListener.onPoiItemDetailSearched is never called.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}

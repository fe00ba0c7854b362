// Stand-in for Umeng update UpdateResponse: the offered update; none is ever offered here.
package com.umeng.update;

public class UpdateResponse {
}

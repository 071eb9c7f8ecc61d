/*
 * ThirdResponse carrying a list of App entries, which is null when the JSON omits it.
 */
package com.sylelin.entities.third;

import java.util.List;

public class AppDownloadLinksRsp extends ThirdResponse {
    public List<App> apps;
}

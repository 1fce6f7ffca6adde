/*
 * Column names for the area table; _ID comes from BaseColumns.
 */
package engine.android.framework.ui.fragment.region;

import android.provider.BaseColumns;

interface RegionColumns extends BaseColumns {

    // code|name
    String REGION_CODE = "region_code";
    String NAME = "name";

}

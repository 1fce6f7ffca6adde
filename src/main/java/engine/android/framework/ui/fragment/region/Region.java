/*
 * Maps one row of the area table through DAO annotations: the key in _ID, the code in region_code,
 * the name in name.
 */
package engine.android.framework.ui.fragment.region;

import engine.android.dao.annotation.DAOPrimaryKey;
import engine.android.dao.annotation.DAOProperty;
import engine.android.dao.annotation.DAOTable;

@DAOTable(name = "area")
public class Region implements RegionColumns {

    @DAOPrimaryKey(column = _ID)
    public int id;
    @DAOProperty(column = REGION_CODE)
    public String code;
    @DAOProperty(column = NAME)
    public String name;

}

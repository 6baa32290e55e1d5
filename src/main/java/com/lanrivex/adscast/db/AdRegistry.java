/*
 * Keeps the registration row of one AdKey in the SQLite table myadkregistry and, through static
 * helpers, the downloaded-resource rows in myresources keyed by masterid. An instance is filled by
 * load or readCursor and written back by save, which updates or inserts depending on whether the
 * product already exists. The static side reads resource rows into a ResourceGroup, inserts them
 * from one, rewrites a row's mime type and download state, and deletes rows together with their
 * files. File paths are rebuilt from the product id found in myforms plus each row's locatoruri.
 * All database access goes through the shared AdsCastDbHelper instance obtained from the
 * application context.
 */
package com.lanrivex.adscast.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.db.utils.MasterInfoStore;
import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;

import java.io.File;

/**AdKey 注册表
 * 每个成员表示了一个已注册的 AdKey 信息
 */
public class AdRegistry {

    //////////////////////////////////////////////////////
    // member variables
    //////////////////////////////////////////////////////

    /** AdKey 的 ProductId，唯一标志一个 AdKey */
    public long productId;
    /** AdKey 支持的广告尺寸列表 */
    public String sizeList;
    /** AdKey 配置的远程服务器 Profile URL */
    public String profileUrl;
    /** AdKey 允许的日请求限制 */
    public int dailyLimit;
    /** AdKey 的激活状态 */
    private int activedFlag;

    private AdCacheDao helper;

    //////////////////////////////////////////////////////
    // constructor
    //////////////////////////////////////////////////////

    public AdRegistry(AdCacheDao helper) {
        // Gives a blank instance: productId is -1 and the other fields are zero or null until load
        // or readCursor fills them.
        this.helper = helper;
        productId = -1;
        sizeList = null;
        profileUrl = null;
        dailyLimit = 0;
        this.activedFlag = 0;
    }

    /**
     * Only helper, productId and sizeList are set here; profileUrl stays null and dailyLimit and
     * activedFlag stay 0, so an update from save leaves the stored profileurl as it was.
     */
    public AdRegistry(AdCacheDao helper, long productId, String sizeList) {
        this.helper = helper;
        this.productId = productId;
        this.sizeList = sizeList;
    }

    /**
     * Leaves helper null and every field at its Java default, so productId is 0 here, not -1.
     */
    public AdRegistry() {}

    /**加载 AdKey 已注册的信息内容
     * @note AdKey 已注册的信息存储在 SQLite 数据库中，以 productid 做为查询条件
     * @param productId 传入的 AdKey 的 ProductID
     * @return boolean */
    public final boolean load(long productId) {
        // The readable database comes from the shared helper; only the cursor is closed here,
        // never the database itself.
        SQLiteDatabase db = AdsCastDbHelper.getInstance(
                AppHolder.getInstance().getContext()).getReadableDatabase();
        Cursor cursor = null;
        boolean retVal = false;
        try {
            String whereCondition = "";
            // A productId of zero or below leaves the condition empty, so the query covers the
            // whole table and the first row it returns is read; for example, load(0) fills the
            // fields from whichever row the database returns first.
            if (productId > 0)
                whereCondition = "productid=" + productId;
            cursor = db.query("myadkregistry", null, whereCondition, null, null, null, null);
            // Only the first matching row is used. retVal stays false when no row matches or an
            // exception is thrown, and when nothing matches the fields keep their previous values.
            if (cursor != null && cursor.moveToFirst()) {
                readCursor(cursor);
                retVal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return retVal;
    }

    /**从 Cursor 对象中提取 AdKey 已注册的信息
     * @param cursor Cursor 实例
     * @return none */
    public final void readCursor(Cursor cursor) {
        // Reads the row the cursor currently points at, so the caller must already have moved it
        // to a valid position; a null cursor leaves every field unchanged.
        if (cursor == null)
            return;

        // Each column must be present in the result: getColumnIndex gives -1 for a missing name
        // and the getter then throws, which load catches and reports as false.
        this.productId = cursor.getLong(cursor.getColumnIndex("productid"));
        this.sizeList = cursor.getString(cursor.getColumnIndex("sizelist"));
        this.profileUrl = cursor.getString(cursor.getColumnIndex("profileurl"));
        this.dailyLimit = cursor.getInt(cursor.getColumnIndex("dailylimit"));
        this.activedFlag = cursor.getInt(cursor.getColumnIndex("activedflag"));
    }

    /**存储 AdKey 已注册的信息到数据库文件中
     * @return none */
    public final void save() {
        // The existence check runs before the writable database is opened and decides between an
        // update keyed by productid and a plain insert.
        boolean existed = AdCacheDao.exists(productId);
        SQLiteDatabase db = AdsCastDbHelper.getInstance(
                AppHolder.getInstance().getContext()).getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("productid", this.productId);
            // Null strings are left out of the values, so an update keeps the stored sizelist or
            // profileurl and an insert gets the column default.
            if (this.sizeList != null)
                values.put("sizelist", this.sizeList);

            if (this.profileUrl != null)
                values.put("profileurl", this.profileUrl);

            values.put("dailylimit", this.dailyLimit);
            values.put("activedflag", this.activedFlag);
            // A failed update or insert, and any exception, ends the method quietly; the only
            // trace is the printed stack trace, so callers cannot tell whether the row was
            // written.
            if (existed) {
                int ret = db.update("myadkregistry", values, "productid=" + productId, null);
                if (ret <= 0)
                    return;
            } else {
                long ret = db.insert("myadkregistry", null, values);
                if (ret < 0)
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    //////////////////////////////////////////////////////
    // static methods
    //////////////////////////////////////////////////////

    /**加载指定 AdKey 下已下载的广告资源
     * @param masterId 指定的 Master ID (AdEntry的唯一标志)
     * @return ResourceGroup */
    public static ResourceGroup loadResources(long masterId) {
        // Returns null for a non-positive id, when no resource row matches, or when any exception
        // occurs, so callers must handle null rather than expect an empty group.
        if (masterId <= 0)
            return null;

        String whereCondition = "masterid=" + masterId;
        Cursor cursor = null;
        ResourceGroup group = null;
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(
                    AppHolder.getInstance().getContext()).getReadableDatabase();
            cursor = db.query("myresources", null, whereCondition, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values;
                do {
                    values = cursorToValues(cursor);
                    if (values == null)
                        continue;

                    // The group is created from the first row, and its name comes from that row's
                    // resourceid; resourceid values in later rows are not compared against it.
                    if (group == null) {
                        group = new ResourceGroup();
                        group.groupName = cursor.getString(cursor.getColumnIndex("resourceid"));
                    }

                    ResourceItem item;
                    // Each item gets a reference to the group before its fields are filled and it
                    // is added.
                    item = new ResourceItem(group);
                    // This column mapping mirrors saveResources: locatorId is kept in locatoruri and
                    // localPath in description, so both methods must change together.
                    item.sizeMode = cursor.getString(cursor.getColumnIndex("name"));
                    item.mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
                    item.resourceUrl = cursor.getString(cursor.getColumnIndex("weburi"));
                    item.width = cursor.getInt(cursor.getColumnIndex("imagewidth"));
                    item.height = cursor.getInt(cursor.getColumnIndex("imageheight"));
                    item.locatorId = cursor.getInt(cursor.getColumnIndex("locatoruri"));
                    item.localPath = cursor.getString(cursor.getColumnIndex("description"));
                    item.downloadState = cursor.getInt(cursor.getColumnIndex("completeness"));
                    group.addItem(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return group;
    }

    /**存储指定 AdKey 下已下载的广告资源列表
     * @param masterId 指定的 Master ID (AdEntry的唯一标志)
     * @return boolean */
    public static boolean saveResources(long masterId, ResourceGroup adResGroup) {
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(
                    AppHolder.getInstance().getContext()).getWritableDatabase();
            ContentValues values[] = null;
            // A null group throws here, and the catch turns that into a false result.
            int mediaCount = adResGroup.items.size();
            if (mediaCount != 0) {
                values = new ContentValues[mediaCount];
                for (int i = 0; i < mediaCount; ++i) {
                    ResourceItem mediaObj = (ResourceItem) adResGroup.items.get(i);
                    ContentValues valueItem = new ContentValues();
                    valueItem.put("masterid", masterId);
                    // resourceid comes from the item's group name, the same column loadResources
                    // reads back into groupName.
                    valueItem.put("resourceid", mediaObj.group.groupName);
                    valueItem.put("name", mediaObj.sizeMode);
                    valueItem.put("mimetype", mediaObj.mimeType);
                    valueItem.put("imagewidth", mediaObj.width);
                    valueItem.put("imageheight", mediaObj.height);
                    valueItem.put("locatoruri", mediaObj.locatorId);
                    valueItem.put("weburi", mediaObj.resourceUrl);
                    valueItem.put("description", mediaObj.localPath);
                    valueItem.put("completeness", mediaObj.downloadState);
                    values[i] = valueItem;
                }
            }

            if (values != null && values.length > 0) {
                int valueCount = values.length;
                for (int i = 0; i < valueCount; ++i) {
                    // Rows are only appended: earlier rows for the same masterId are not removed
                    // here, and each insert result is ignored, so true means no exception was
                    // thrown rather than that every row was stored.
                    db.insert("myresources", null, values[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**删除指定 AdKey 下已下载的广告资源列表
     * @param masterId AdKey 的 Master ID
     * @return int */
    public static int deleteResources(long masterId) {
        // Non-positive ids return 0 before any file or row is touched.
        if (masterId <= 0)
            return 0;

        // delete downloaded resource files
        deleteFiles(masterId);
        // Files are removed before the rows because deleteFiles finds each file through the
        // myresources rows, and deleting the rows first would leave no way to locate them. The
        // result is the number of rows deleted, or 0 on error.
        String whereCondition = "masterid=" + masterId;
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(
                    AppHolder.getInstance().getContext()).getWritableDatabase();
            return db.delete("myresources", whereCondition, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**更新指定广告资源的数据格式
     * @param locatorUri 指定广告资源的 URI
     * @param mimeType 数据格式
     * @return int */
    public static int updateMimeType(int locatorUri, String mimeType) {
        // Returns 0 on success, and also when no row has this locatoruri or no AdKey matches its
        // masterid. Returns -19 on an exception or when the update changes no row.
        AdsCastDbHelper dbHelper = AdsCastDbHelper.getInstance(
                AppHolder.getInstance().getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues updateValues = null;
        String whereCondition = "locatoruri=" + locatorUri;
        Cursor cursor = null;
        try {
            cursor = db.query("myresources", null, whereCondition, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The whole row is copied through cursorToValues and written back, so the update
                // rewrites all nine copied columns of every row with this locatoruri, while the
                // name column stays as stored.
                updateValues = cursorToValues(cursor);
                updateValues.put("mimetype", mimeType);
                AdKey key = MasterInfoStore.findByMasterId(updateValues.getAsLong("masterid"));
                if (key != null) {
                    // The download state follows the path lookup: a non-empty path from
                    // buildFilePath sets completeness to 1, and an empty or null one sets 0.
                    String filePathName = ResourceGroup.buildFilePath(key.productId, locatorUri);
                    if (TextUtils.isEmpty(filePathName))
                        updateValues.put("completeness", 0);
                    else
                        updateValues.put("completeness", 1);
                } else
                    updateValues = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -19;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        if (updateValues != null) {
            // The writable handle is requested only after the cursor has been closed, and only
            // when there is something to write.
            db = dbHelper.getWritableDatabase();
            int ret = db.update("myresources", updateValues, whereCondition, null);
            if (ret <= 0)
                return -19;
        }

        return 0;
    }

    /**查询 MasterID 对应 AdKey 的 Product ID 信息
     * @param masterId AdKey 的唯一标志 MasterID
     * @return long */
    public static long getProductId(long masterId) {
        // -1 is returned both when no myforms row has this _id and when the query fails;
        // deleteFiles checks for this value.
        long productId = -1;
        Cursor cursor = null;
        String whereCondition = "_id=" + masterId;
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(
                    AppHolder.getInstance().getContext()).getReadableDatabase();
            cursor = db.query("myforms", null, whereCondition, null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                productId = cursor.getLong(cursor.getColumnIndex("productid"));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return productId;
    }

    /**删除所有广告资源物理文件
     * @param masterId AdKey 的唯一标志 MasterID
     * @return boolean */
    public static boolean deleteFiles(long masterId) {
        long productId;
        // Without a product id no file path can be built, so nothing is deleted and false is
        // returned.
        productId = getProductId(masterId);
        if (productId == -1)
            return false;

        Cursor cursor = null;
        String whereCondition ="masterid=" + masterId;
        try {
            SQLiteDatabase db = AdsCastDbHelper.getInstance(
                    AppHolder.getInstance().getContext()).getReadableDatabase();
            cursor = db.query("myresources", null, whereCondition, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Rows with completeness 0 or a non-positive locatoruri are skipped. For
                    // example, a row with completeness 1 and locatoruri 7 leads to the path built
                    // from the product id and 7.
                    int completeness = cursor.getInt(cursor.getColumnIndex("completeness"));
                    if (completeness == 0)
                        continue;   // file isn't downloaded yet

                    int locatorUri = cursor.getInt(cursor.getColumnIndex("locatoruri"));
                    if (locatorUri <= 0)
                        continue;

                    String filePathName = ResourceGroup.buildFilePath(productId, locatorUri);
                    // A missing file or a failed File.delete does not change the result; true
                    // means only that the rows were scanned without an exception.
                    if (!TextUtils.isEmpty(filePathName)) {
                        File target = new File(filePathName);
                        if (target.exists())
                            target.delete();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return true;
    }

    /**将 Cursor 对象转换为 ContentValues 对象
     * @param cursor Cursor 对象
     * @return ContentValues */
    public static ContentValues cursorToValues(Cursor cursor) {
        // Copies nine resource columns but not name, so values built here never carry a name
        // column.
        ContentValues values = new ContentValues();
        values.put("masterid", cursor.getLong(cursor.getColumnIndex("masterid")));
        values.put("resourceid", cursor.getString(cursor.getColumnIndex("resourceid")));
        values.put("mimetype", cursor.getString(cursor.getColumnIndex("mimetype")));
        values.put("weburi", cursor.getString(cursor.getColumnIndex("weburi")));
        values.put("imagewidth", cursor.getInt(cursor.getColumnIndex("imagewidth")));
        values.put("imageheight", cursor.getInt(cursor.getColumnIndex("imageheight")));
        values.put("locatoruri", cursor.getInt(cursor.getColumnIndex("locatoruri")));
        values.put("description", cursor.getString(cursor.getColumnIndex("description")));
        values.put("completeness", cursor.getInt(cursor.getColumnIndex("completeness")));
        return values;
    }
}

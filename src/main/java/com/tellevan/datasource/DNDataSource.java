/*
 * Supplies list data either from the network through MySSLSocketFactory or from the listitemfa
 * favorites table, which it maps back into Listitem objects by field name.
 */
package com.tellevan.datasource;

import android.database.Cursor;

import com.tellevan.dao.DBHelper;
import com.tellevan.dao.MySSLSocketFactory;
import com.tellevan.entity.Data;
import com.tellevan.entity.Listitem;

import org.apache.http.NameValuePair;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 数据来源：网络接口与本地收藏
 */
public class DNDataSource {

	/** POST 参数到 url，返回应答内容 */
	public static String list_FromNET(String url, List<NameValuePair> params) throws Exception {
		return MySSLSocketFactory.getinfo(url, params);
	}

	/** GET 列表接口，url 中的 pageNo、pageNum 换成 page、count */
	public static String CityLift_list_FromNET(String url, String oldtype, int page, int count, String parttype,
			boolean isFirst) throws Exception {
		// Only existing pageNo and pageNum parameters are rewritten: ?nid=5&pageNo=1&pageNum=10
		// with page 3 and count 20 becomes ?nid=5&pageNo=3&pageNum=20. A parameter that is absent
		// is not added.
		String address = url.replaceAll("([?&]pageNo=)[^&]*", "$1" + page).replaceAll("([?&]pageNum=)[^&]*",
				"$1" + count);
		return MySSLSocketFactory.get(address);
	}

	/** 本地收藏中 show_type 为 type 的第 page 页（从 1 开始），每页 count 条，新收藏在前 */
	public static Data list_Fav(String type, int page, int count) {
		Data data = new Data();
		Cursor cursor = DBHelper.getDBHelper().getReadableDatabase().query("listitemfa", null, "show_type=?",
				new String[] { type }, null, null, "_id DESC", (page - 1) * count + "," + count);
		try {
			while (cursor.moveToNext()) {
				Listitem item = new Listitem();
				for (Field field : Listitem.class.getFields()) {
					int index = cursor.getColumnIndex(field.getName());
					// Only String fields with a matching non-null column are set; others keep
					// their defaults.
					if (field.getType() == String.class && index >= 0 && !cursor.isNull(index)) {
						field.set(item, cursor.getString(index));
					}
				}
				data.list.add(item);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return data;
	}
}

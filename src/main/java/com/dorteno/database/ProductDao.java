/*
 * Reads and writes a local SQLite "product" table that holds per-shop product rows together with a
 * cart quantity (inshopcar), a favorite flag (myfavorite) and a recent-browse value
 * (recentbrowse). Every query and update is limited to the shop id read from PreferenceStore under
 * "shopid" (default "0"), so changing that preference changes which rows every method sees. All
 * access goes through getDatabase, which opens one writable database from ProductDbHelper.instance
 * on first use and keeps it in the shared static field. Every write except the reads goes through
 * execSql, which runs each statement in its own transaction. A row is identified by productid plus
 * priceid, and the default spec is the row with multiattribute '' and priceid -1.
 */
package com.dorteno.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorteno.model.Product;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品_DAO
 */
public final class ProductDao {
	/**
	 * Shared by all methods through getDatabase: null until the first call, then reused for the
	 * life of the process.
	 */
	static SQLiteDatabase db; // 全应用仅此一个实例
	@SuppressWarnings("unused")
	private static final String TAG = null; // 未使用

	/**
	 * 获取指定商品指定规格的信息
	 *
	 * @param productId
	 *            商品ID
	 * @param priceId
	 *            规格ID
	 * @return 未找到时返回空的商品实体
	 */
	public static Product getProduct(String productId, String priceId) {
		// The empty Product is returned when no row matches; if several rows match, each pass
		// overwrites product, so the last row read wins.
		Product product = new Product();
		String sql = "select * from product where productid = ? and priceid = ? and shopid = "
				+ PreferenceStore.getString("shopid", "0");
		// productId and priceId are bound as parameters, while the shop id is appended to the SQL
		// as literal text.
		Cursor cursor = getDatabase().rawQuery(sql, new String[] { String.valueOf(productId), String.valueOf(priceId) });
		while (cursor.moveToNext()) {
			int productID = cursor.getInt(cursor.getColumnIndex("productid"));
			int inventory = cursor.getInt(cursor.getColumnIndex("inventory"));
			int soldNumber = cursor.getInt(cursor.getColumnIndex("sellnumber"));
			int inShopCar = cursor.getInt(cursor.getColumnIndex("inshopcar"));
			int myFavorite = cursor.getInt(cursor.getColumnIndex("myfavorite"));
			String productName = cursor.getString(cursor.getColumnIndex("productname"));
			String showPicFile = cursor.getString(cursor.getColumnIndex("showpicfile"));
			String showPic = cursor.getString(cursor.getColumnIndex("showpic"));
			String price = cursor.getString(cursor.getColumnIndex("price"));
			String specialPrice = cursor.getString(cursor.getColumnIndex("specialprice"));
			String productInfo = cursor.getString(cursor.getColumnIndex("productinfo"));
			// Column-to-field mapping: typeid feeds colorName, typename feeds sizeName and
			// multiattribute feeds subTitle; insert and save write the same columns from
			// getColorName, getSizeName and getSubtitle, so both sides must change together.
			String colorName = cursor.getString(cursor.getColumnIndex("typeid"));
			String sizeName = cursor.getString(cursor.getColumnIndex("typename"));
			String tag = cursor.getString(cursor.getColumnIndex("recentbrowse"));
			String subTitle = cursor.getString(cursor.getColumnIndex("multiattribute"));
			String priceID = cursor.getString(cursor.getColumnIndex("priceid"));
			product = new Product(productID, productName, specialPrice, price, showPic, inventory,
					soldNumber, productInfo, colorName, sizeName, myFavorite, inShopCar, subTitle, priceID);
		}
		cursor.close();
		return product;
	}

	/**
	 * 移除商品收藏
	 *
	 * @param id
	 *            商品ID
	 * @return 只要不抛异常就是true
	 */
	public static boolean removeFavorite(int id) {
		// Clears myfavorite on every spec row of the product in the current shop, whereas
		// removeDefaultFavorite touches only the default-spec row.
		boolean isOk = true;
		try {
			String sql = "update product set myfavorite=0 where productid = " + id + " and shopid = " + PreferenceStore.getString("shopid", "0");
			// Exceptions thrown inside execSql are printed there and not rethrown, so they do not
			// reach this catch block.
			execSql(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}
	/**
	 * 移除默认规格商品收藏
	 *
	 * @param id
	 *            商品ID
	 * @return 只要不抛异常就是true
	 */
	public static boolean removeDefaultFavorite(int id) {
		boolean isOk = true;
		try {
			// Default-spec row is matched by multiattribute '' and priceid -1, the same pair used
			// by addFavorite, save, updateProduct and updateCart.
			String sql = "update product set myfavorite=0 where productid = " + id + " and multiattribute = '' " +
					"and priceid = -1 and shopid = " + PreferenceStore.getString("shopid", "0");
			execSql(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 获取商品的收藏数量
	 *
	 * @param id
	 *            商品ID
	 */
	public static int getFavorite(int id) {
		// Matches on productid alone, so when several spec rows exist the myfavorite of the first
		// row returned is used; returns 0 when no row exists.
		String sql = "select * from product where productid = ? and shopid = " + PreferenceStore.getString("shopid", "0");
		Cursor cursor = getDatabase().rawQuery(sql, new String[] { id + "" });
		int n = 0;
		if (cursor.moveToNext()) {
			n = cursor.getInt(cursor.getColumnIndex("myfavorite"));
		}
		cursor.close();
		return n;
	}

	/**
	 * 设置商品的收藏状态
	 *
	 * @param id
	 *            商品ID
	 * @param favorite
	 *            收藏值
	 * @return 只要不抛异常就是true
	 */
	public static boolean setFavorite(int id, int favorite) {
		boolean isOk = true;
		try {
			// favorite and id are bound in that order; every spec row of the product gets the same
			// value.
			String sql = "update product set myfavorite = ? where productid = ? and shopid = " + PreferenceStore.getString("shopid", "0");
			execSql(sql, new Object[] { favorite, id });
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 获取我的收藏夹中的商品列表
	 */
	public static List getFavorites() {
		List titems = new ArrayList();

		// myfavorite >= 1 selects favorited rows, so a row with value 2 is included as well; the
		// Products built here get empty subtitle and priceid strings because those columns are not
		// read.
		String sql = "select * from product where myfavorite >= 1 and shopid = " + PreferenceStore.getString("shopid", "0");
		String message = PreferenceStore.getString("shopid", "0") + "获取我的最爱的sql语句";
		Utils.log();
		Cursor cursor = getDatabase().rawQuery(sql, null);

		while (cursor.moveToNext()) {
			int productID = cursor.getInt(cursor.getColumnIndex("productid"));
			int inventory = cursor.getInt(cursor.getColumnIndex("inventory"));
			int soldNumber = cursor.getInt(cursor.getColumnIndex("sellnumber"));
			int inShopCar = cursor.getInt(cursor.getColumnIndex("inshopcar"));
			int myFavorite = cursor.getInt(cursor.getColumnIndex("myfavorite"));
			String productName = cursor.getString(cursor.getColumnIndex("productname"));
			String showPicFile = cursor.getString(cursor.getColumnIndex("showpicfile"));
			String showPic = cursor.getString(cursor.getColumnIndex("showpic"));
			String price = cursor.getString(cursor.getColumnIndex("price"));
			String specialPrice = cursor.getString(cursor.getColumnIndex("specialprice"));
			String productInfo = cursor.getString(cursor.getColumnIndex("productinfo"));
			String colorName = cursor.getString(cursor.getColumnIndex("typeid"));
			String sizeName = cursor.getString(cursor.getColumnIndex("typename"));
			String tag = cursor.getString(cursor.getColumnIndex("recentbrowse"));
			Product titem = new Product(productID, productName, specialPrice, price, showPic, inventory,
					soldNumber, productInfo, colorName, sizeName, myFavorite, inShopCar, "", "");
			titems.add(titem);
		}
		cursor.close();
		return titems;
	}

	/**
	 * Returns without doing anything when no database is available; otherwise the transaction is
	 * marked successful only if execSQL returned normally, and any exception is printed instead of
	 * being passed to the caller.
	 */
	private static void execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase database = null;
		try {
			database = getDatabase();
			if (database == null) {
				return;
			}
			database.beginTransaction();

			if (bindArgs != null) {
				database.execSQL(sql, bindArgs);
			} else {
				database.execSQL(sql);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction commits when setTransactionSuccessful was reached and rolls the
			// statement back otherwise.
			database.endTransaction(); // 无论是否抛异常，一定不会阻塞数据库
		}
	}

	/**
	 * True when any row for this product exists in the current shop, whatever its spec.
	 */
	public static boolean exists(int id) {
		String sql = "select * from product where productid= " + id + " and shopid = " + PreferenceStore.getString("shopid", "0");
		Cursor cursor = getDatabase().rawQuery(sql, null);
		boolean b = cursor.moveToNext();
		cursor.close();
		return b;
	}

	/**
	 * 获取购物车数量
	 */
	public static int getCartTotal() {
		// Sums the quantities of all rows in the cart, e.g. rows holding 2 and 3 give 5; an empty
		// cart gives 0.
		int nTotal = 0;
		String sql = "select * from product where inshopcar > 0 and shopid = " + PreferenceStore.getString("shopid", "0");
		Cursor cursor = getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			nTotal += cursor.getInt(cursor.getColumnIndex("inshopcar"));
		}
		cursor.close();
		return nTotal;
	}

	/**
	 * 获取商品列表
	 *
	 * @param browseNum
	 *            0--购物车中的商品 -1--全部浏览记录 其他--最近浏览的指定条数
	 */
	public static List listProducts(int browseNum) {
		List products = new ArrayList();
		String sql;
		// 0 lists cart rows and -1 lists every row with a non-empty recentbrowse; any other value
		// becomes a LIMIT, e.g. 5 returns the five rows with the highest recentbrowse values.
		if (browseNum == 0) {
			sql = "select * from product where inshopcar >= 1 and shopid = " + PreferenceStore.getString("shopid", "0");
		} else if (browseNum == -1) {
			sql = "select * from product where recentbrowse != '' and shopid = " + PreferenceStore.getString("shopid", "0");
		} else {
			// Negative values other than -1 also reach this branch, and SQLite treats a negative
			// LIMIT as no limit.
			sql = "select * from product where recentbrowse != '' and shopid = " + PreferenceStore.getString("shopid", "0") + " ORDER BY recentbrowse DESC limit "
					+ browseNum;
		}

		Cursor cursor = getDatabase().rawQuery(sql, null);

		while (cursor.moveToNext()) {
			int productID = cursor.getInt(cursor.getColumnIndex("productid"));
			int inventory = cursor.getInt(cursor.getColumnIndex("inventory"));
			int soldNumber = cursor.getInt(cursor.getColumnIndex("sellnumber"));
			int inShopCar = cursor.getInt(cursor.getColumnIndex("inshopcar"));
			int myFavorite = cursor.getInt(cursor.getColumnIndex("myfavorite"));
			String productName = cursor.getString(cursor.getColumnIndex("productname"));
			String showPicFile = cursor.getString(cursor.getColumnIndex("showpicfile"));
			String showPic = cursor.getString(cursor.getColumnIndex("showpic"));
			String price = cursor.getString(cursor.getColumnIndex("price"));
			String specialPrice = cursor.getString(cursor.getColumnIndex("specialprice"));
			String productInfo = cursor.getString(cursor.getColumnIndex("productinfo"));
			String colorName = cursor.getString(cursor.getColumnIndex("typeid"));
			String sizeName = cursor.getString(cursor.getColumnIndex("typename"));
			String tag = cursor.getString(cursor.getColumnIndex("recentbrowse"));
			String subTitle = cursor.getString(cursor.getColumnIndex("multiattribute"));
			String priceID = cursor.getString(cursor.getColumnIndex("priceid"));
			Product product = new Product(productID, productName, specialPrice, price, showPic, inventory,
					soldNumber, productInfo, colorName, sizeName, myFavorite, inShopCar, subTitle, priceID);

			products.add(product);
		}

		cursor.close();
		return products;
	}

	/**
	 * synchronized so that concurrent first calls open only one database; ProductDbHelper.instance
	 * must already be set before any DAO method runs.
	 */
	private synchronized static SQLiteDatabase getDatabase() { // 确保只有一个SQLiteDatabase对象
		if (db == null) {
			db = ProductDbHelper.instance.getWritableDatabase();
			db.setLockingEnabled(true);
		}
		return db;
	}
	/**
	 * 检测商品是否在购物车中
	 *
	 * @param productID
	 *            商品ID
	 * @param subTitle
	 *            规格ID
	 */
	public static boolean isInShopCar(int productID, String subTitle) {
		// The value passed as subTitle is compared with the priceid column.
		String sql = "select * from product where productid = ? and inshopcar >= 1 and priceid = ? and shopid = " + PreferenceStore.getString("shopid", "0");
		Cursor cursor = getDatabase().rawQuery(sql, new String[] { productID + "", subTitle });
		boolean b = cursor.moveToNext();
		cursor.close();
		return b;
	}

	/**
	 * 清除购物车内的商品
	 */
	public static boolean clearCart() {
		boolean isOk = true;
		try {
			// Zeroes every cart quantity in the current shop only; other shops' carts are left
			// unchanged.
			String sql = "update product set inshopcar = 0 where inshopcar >= 1 and shopid = " + PreferenceStore.getString("shopid", "0");
			execSql(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 添加商品收藏
	 *
	 * @param id 商品ID
	 * @return 只要不抛异常就是true
	 */
	public static boolean addFavorite(int id) {
		boolean isOk = true;
		try {
			// Binds 1 as myfavorite and changes only the default-spec row; if that row is missing,
			// nothing changes and true is still returned.
			Integer isShow = 1;
			String sql = "update product set myfavorite = ? where productid = ? and multiattribute = '' and priceid = -1 and shopid = " + PreferenceStore.getString("shopid", "0");
			String message = PreferenceStore.getString("shopid", "0") + "更新为已收藏状态的sql语句";
			Utils.log();
			execSql(sql, new Object[] { isShow, id });
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}

		return isOk;
	}

	/**
	 * 减少购物车中的某 个商品的数量
	 *
	 * @param productID
	 *            商品ID
	 * @param subTitle
	 *            规格ID
	 * @return 最后在购物车中的数量
	 */
	public static int decrementCart(String productID, String subTitle) {
		// Reads the current quantity, subtracts one and writes it back, e.g. 3 becomes 2 and 2 is
		// returned. When the row has no quantity, countTemp stays 0, so -1 is written and
		// returned, the same value returned on an exception.
		int nLastNumber = -1;
		try {
			Utils.log();
			String sql = "select inshopcar from product where productid = ? and priceid = ? and inshopcar>=1 and shopid = " + PreferenceStore.getString("shopid", "0");
			int countTemp=0;
			Cursor cursor = getDatabase().rawQuery(sql, new String[] { String.valueOf(productID), String.valueOf(subTitle) });
			while (cursor.moveToNext()) {
				countTemp = cursor.getInt(cursor.getColumnIndex("inshopcar"));
			}
			cursor.close();
			nLastNumber = countTemp;
			nLastNumber--;
			// The new quantity is concatenated into the SQL as an int literal, while the ids are
			// bound.
			execSql("update product set inshopcar=" + nLastNumber + " where productid = ? and priceid = ? and shopid = " + PreferenceStore.getString("shopid", "0"), new Object[] { productID, subTitle });
		} catch (Exception e) {
			e.printStackTrace();
			nLastNumber = -1;
		}
		return nLastNumber;
	}
	/**
	 * 设置购物车中某个商品的数量
	 *
	 * @param count 数量
	 * @param productId 商品ID
	 * @param priceId 规格ID
	 */
	public static boolean setCartCount(int count, int productId, String priceId) {
		boolean isOk = true;
		try {
			// count is bound as given, so 0 or a negative number is stored as is.
			String sql = "update product set inshopcar=? where productid = ? and priceid=? and shopid = " + PreferenceStore.getString("shopid", "0");
			execSql(sql, new Object[] { count, productId, priceId });
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 检测商品是否不在购物车中
	 *
	 * @param productId
	 *            商品ID
	 * @param priceId
	 *            规格ID
	 */
	public static boolean isNotInShopCar(int productId, String priceId) {
		// True only for an existing row whose quantity is exactly 0; a missing row also gives
		// false, so this is not the opposite of isInShopCar.
		String sql = "select * from product where productid = ? and inshopcar = 0 and priceid = ? and shopid = " + PreferenceStore.getString("shopid", "0");
		Cursor cursor = getDatabase().rawQuery(sql, new String[] { productId + "", priceId });
		boolean b = cursor.moveToNext();
		cursor.close();
		return b;
	}

	/**
	 * 将商品从购物车中移除
	 *
	 * @param productID
	 *            商品ID
	 * @param subTitle
	 *            规格ID
	 * @return 只要不抛异常就是true
	 */
	public static boolean removeFromCart(String productID, String subTitle) {
		boolean isOk = true;
		try {
			String msg = "removeInShopcar productid = " + productID + " and priceid = " + subTitle;
			Utils.log();
			String sql = "update product set inshopcar = 0 where productid = ? and priceid = ? and shopid = " + PreferenceStore.getString("shopid", "0");

			execSql(sql, new Object[] { productID, subTitle });
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 加入购物车
	 *
	 * @param product
	 *            商品实体类
	 * @return 最后在购物车中的数量
	 */
	public static int addToCart(Product product) {
		int nLastNumber = -1;
		try {
			String sql = "select inshopcar from product where productid = ? and inshopcar>=1 and priceid = ? and shopid = " + PreferenceStore.getString("shopid", "0");
			int countTemp = 0;
			// product.getUnit() supplies the priceid being matched.
			Cursor cursor = getDatabase().rawQuery(sql, new String[] { String.valueOf(product.getId()), String.valueOf(product.getUnit()) });
			while (cursor.moveToNext()) {
				countTemp = cursor.getInt(cursor.getColumnIndex("inshopcar"));
			}
			cursor.close();
			// New quantity = stored quantity + getMaxNum(), e.g. 2 in the cart plus 1 gives 3. The
			// update also requires inventory to equal product.getInventory(); when it differs, no
			// row changes but the computed number is still returned.
			nLastNumber = countTemp + product.getMaxNum();
			String sql1 = "update product set inshopcar=" + nLastNumber + " where productid = ? and priceid = ? and shopid = " + PreferenceStore.getString("shopid", "0") + " and inventory = ?";
			execSql(sql1, new Object[] { product.getId(), product.getUnit(), product.getInventory() });
		} catch (Exception e) {
			e.printStackTrace();
			nLastNumber = -1;
		}
		return nLastNumber;
	}

	/**
	 * 添加新商品记录
	 *
	 * @param product 商品实体类
	 * @return 只要不抛异常就是true
	 */
	public static boolean insert(Product product) {
		boolean isOk = true;
		try {
			// Column mapping: getMinNum goes to myfavorite, getMaxNum to inshopcar, getTag to
			// recentbrowse, getSubtitle to multiattribute and getUnit to priceid. No existence
			// check is made here, whereas save checks first.
			String sql = "insert into product(productid,showpic,showpicfile,productname,price,specialprice,inventory,sellnumber,productinfo,typeid,typename,myfavorite,inshopcar,recentbrowse,multiattribute,priceid,shopid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			execSql(sql, new Object[] { product.getId(), product.getShowPic(), product.getShowPicFileJson(),
					product.getName(), product.getPrice(), product.getSpecialPrice(), product.getInventory(),
					product.getSellNumber(), product.getProductInfo(), product.getColorName(),product.getSizeName(), product.getMinNum(),product.getMaxNum(), product.getTag(),
					product.getSubtitle(), product.getUnit(),  PreferenceStore.getString("shopid", "0") });
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 更新指定ID的商品所有信息
	 *
	 * @param product 商品实体类
	 * @return true-更新成功 false-更新失败
	 */
	private static boolean updateProduct(Product product) {
		boolean isOk = true;
		try {
			// Refreshes descriptive columns while leaving myfavorite, inshopcar, multiattribute
			// and priceid as they are, so cart and favorite state survive. It always targets the
			// default-spec row by binding "" and "-1", whatever the product's own subtitle and
			// unit are.
			String editSql = "update product set showpic=?,showpicfile=?,productname=?,price=?,specialprice=?,inventory=?,sellnumber=?,productinfo=?,typeid=?,typename=?,recentbrowse=? where productid = ? and multiattribute = ? and priceid = ? and shopid = ?";
			execSql(editSql, new Object[] { product.getShowPic(), product.getShowPicFileJson(), product.getName(),
					product.getPrice(), product.getSpecialPrice(), product.getInventory(), product.getSellNumber(),
					product.getProductInfo(), product.getColorName(), product.getSizeName(),  product.getTag(), product.getId(), "", "-1", PreferenceStore.getString("shopid", "0") });
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 保存商品信息到数据库,无则添加,有则更新
	 *
	 * @param product 商品实体类
	 * @return true-保存成功 false-保存失败
	 */
	public static boolean save(Product product) {
		boolean isOk = true;
		try {
			boolean isExists = false;
			// Only the default-spec row is checked. If it exists, updateProduct runs and its
			// result is not used; otherwise a row is inserted with the product's own subtitle and
			// unit, using the same column mapping as insert.
			String sql = "select * from product where productid= " + product.getId() + " and multiattribute = '' and priceid = -1 and shopid = " + PreferenceStore.getString("shopid", "0");
			Cursor cursor = getDatabase().rawQuery(sql, null);
			if (cursor.moveToNext()) {
				isExists = true;
			}
			cursor.close();

			if (isExists) {
				updateProduct(product);
			} else {
				String insertSql = "insert into product(productid,showpic,showpicfile,productname," +
						"price,specialprice,inventory,sellnumber,productinfo,typeid,typename,myfavorite," +
						"inshopcar,recentbrowse,multiattribute,priceid,shopid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				execSql(insertSql, new Object[] { product.getId(), product.getShowPic(), product.getShowPicFileJson(),
						product.getName(), product.getPrice(), product.getSpecialPrice(), product.getInventory(),
						product.getSellNumber(), product.getProductInfo(), product.getColorName(), product.getSizeName(),
						product.getMinNum(),product.getMaxNum(), product.getTag(),
						product.getSubtitle(), product.getUnit(), PreferenceStore.getString("shopid", "0") });
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}


	/**
	 * 更新购物车中商品的数量和库存
	 *
	 * @param product_id 商品ID
	 * @param price_id 规格Id
	 * @param inventory 库存
	 * @param inshopcar 在购物车的数量
	 * @return true-更新成功 false-更新失败
	 */
	public static boolean updateCartAndInventory(String product_id,String price_id,int inventory,int inshopcar){
		boolean isOk = true;
		try{
			// inshopcar and inventory are concatenated into the SQL as int literals, while
			// product_id and price_id are bound.
			String inshopcar_update = "update product set inshopcar ="+inshopcar+",inventory = "+inventory +" where productid = ? and priceid = ? and shopid = "+ PreferenceStore.getString("shopid", "0");
			execSql(inshopcar_update, new Object[] { product_id, price_id });
		}catch (Exception e){
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}
	/**
	 * 更新默认规格商品在购物车中的数量
	 *
	 * @param product 商品实体类
	 * @return true-更新成功 false-更新失败
	 */
	public static boolean updateCart(Product product){
		boolean isOk = true;
		try{
			// Replaces the default-spec row's quantity with getMaxNum(), whereas addToCart adds
			// getMaxNum() to the stored quantity.
			String inshopcar_update = "update product set inshopcar ="+ product.getMaxNum() +" where productid = "+ product.getId() +" and  multiattribute = '' "+ "and priceid = -1"+" and shopid = "+ PreferenceStore.getString("shopid", "0");
			execSql(inshopcar_update, null);
		}catch (Exception e){
			e.printStackTrace();
			isOk = false;
		}
		return isOk;
	}


}

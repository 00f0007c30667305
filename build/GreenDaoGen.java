/*
 * Generates greenDAO sources for three local database tables into the directory given as the first
 * argument: main declares a schema, adds each entity with its package and columns, then passes the
 * whole schema to the generator in one call.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;
import java.io.File;

/** greenDAO 3.3.0 generator (org.greenrobot:greendao-generator): writes the app's local entities, their *Dao, DaoMaster, DaoSession. */
public class GreenDaoGen {
    public static void main(String[] args) throws Exception {
        File out = new File(args[0]);
        out.mkdirs();
        Schema schema = new Schema(1, "com.melbelix.fatcoupon.greendao");
        Entity search = schema.addEntity("SearchHistoryBean");
        search.setJavaPackage("com.melbelix.fatcoupon.home.bean");
        // Each entity gets a Long primary key, and autoincrement keeps a deleted row's id from
        // being issued again.
        search.addIdProperty().autoincrement();
        search.addStringProperty("title").notNull();
        Entity web = schema.addEntity("SaveWebHistoryBean");
        web.setJavaPackage("com.melbelix.fatcoupon.home.bean");
        web.addIdProperty().autoincrement();
        web.addStringProperty("title");
        web.addStringProperty("url");
        web.addStringProperty("store_id");
        web.addStringProperty("name");
        web.addStringProperty("originalRate");
        // Only bitmaps, the search title and the task time are NOT NULL; every other string column
        // accepts null.
        web.addByteArrayProperty("bitmaps").notNull();
        Entity task = schema.addEntity("TaskLocationBean");
        task.setJavaPackage("com.melbelix.fatcoupon.me.bean");
        task.addIdProperty().autoincrement();
        task.addStringProperty("time").notNull();
        task.addStringProperty("storeId");
        task.addStringProperty("diffType");
        new DaoGenerator().generateAll(schema, out.getPath());
    }
}

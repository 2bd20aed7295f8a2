/*
 * Assembles the ObjectBox schema for three entities and hands it to a store builder. getModel
 * fills a ModelBuilder with the last entity, index and relation ids and then each entity's
 * properties, each with a small id and a long uid, and serializes the result into bytes. builder
 * passes those bytes to BoxStoreBuilder and then registers the entity info objects ADItem_,
 * Appitem_ and FavoriteItem_. The caller receives the unbuilt BoxStoreBuilder and finishes
 * configuring and building the store.
 */
package com.garveren.mylauncher3.data;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    /**
     * Returns a builder rather than a store, so callers can add settings before building. The
     * three entity registrations correspond to the three entities that getModel describes by name,
     * and both lists have to stay in step.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ADItem_.__INSTANCE);
        builder.entity(Appitem_.__INSTANCE);
        builder.entity(FavoriteItem_.__INSTANCE);
        return builder;
    }

    /**
     * Each id pair is a small sequential id plus a long uid that identifies the same item across
     * schema changes. The lastEntityId pair equals FavoriteItem's own pair (4), which is the
     * highest of the entity ids 2, 3 and 4 built below. The entity builders run in this order, and
     * build() then turns the accumulated description into the byte array.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(4, 7277848272689329876L);
        modelBuilder.lastIndexId(2, 4604603644906157338L);
        modelBuilder.lastRelationId(2, 1429279870442048749L);
        buildEntityADItem(modelBuilder);
        buildEntityAppitem(modelBuilder);
        buildEntityFavoriteItem(modelBuilder);
        return modelBuilder.build();
    }

    /**
     * Describes ADItem with ten properties, ids 1 to 10, and lastPropertyId repeats property 10's
     * pair. Property 1, id, is the Long key marked by PropertyFlags.ID. No property here is
     * indexed, and its one Bool carries no extra flag.
     */
    private static void buildEntityADItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ADItem");
        entityBuilder.id(2, 6715808772659361544L).lastPropertyId(10, 6465860734786249819L);
        entityBuilder.flags(1);
        entityBuilder.property("id", PropertyType.Long).id(1, 7230650881000928526L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("downloadUrl", PropertyType.String).id(2, 297028591852791234L);
        entityBuilder.property("type", PropertyType.Int).id(3, 3980550464802773655L);
        entityBuilder.property("fileName", PropertyType.String).id(4, 7621340970080053102L);
        entityBuilder.property("index", PropertyType.Int).id(5, 2886717462540694594L);
        entityBuilder.property("openUrl", PropertyType.String).id(6, 876041892298682899L);
        entityBuilder.property("fileStoredPath", PropertyType.String).id(7, 2413626826697261786L);
        entityBuilder.property("downloadEndCause", PropertyType.Int).id(8, 779919015177585036L);
        entityBuilder.property("isCurrentPlaying", PropertyType.Bool).id(9, 2032812458149020240L);
        entityBuilder.property("pictureDisplayTime", PropertyType.Int).id(10, 6465860734786249819L);
        entityBuilder.entityDone();
    }

    /**
     * Describes Appitem with properties numbered 1 to 30, where property 1, id, is the Long key.
     * tagNum is the only indexed property in the model.
     */
    private static void buildEntityAppitem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Appitem");
        entityBuilder.id(3, 1177586814001016736L).lastPropertyId(31, 1767810777126899829L);
        entityBuilder.flags(1);
        entityBuilder.property("id", PropertyType.Long).id(1, 6042264750225880929L)
                .flags(PropertyFlags.ID);
        // Indexed so that queries filtering on tagNum can look rows up by value instead of
        // scanning every row. indexId 1 belongs to the range that lastIndexId in getModel tracks.
        entityBuilder.property("tagNum", PropertyType.Int).id(2, 8955578824193002965L)
                .flags(PropertyFlags.INDEXED)
                .indexId(1, 8892276949396703023L);
        entityBuilder.property("title", PropertyType.String).id(3, 6487978030843820376L);
        entityBuilder.property("packageName", PropertyType.String).id(4, 9066102635942484450L);
        entityBuilder.property("className", PropertyType.String).id(5, 8903970574142143905L);
        // The four is* Bools are flagged NON_PRIMITIVE_TYPE, which ObjectBox uses for boxed fields
        // that can hold null. ADItem's isCurrentPlaying lacks this flag.
        entityBuilder.property("isCustomTitle", PropertyType.Bool).id(6, 1411815923349016340L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("isCustomIcon", PropertyType.Bool).id(7, 6410680228030830883L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("isAvilible", PropertyType.Bool).id(8, 4273888705152824940L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("isStartOnBootComplete", PropertyType.Bool).id(9, 153395596620139804L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("favoriteIndexInBlocks", PropertyType.String).id(10, 8944769120137240358L);
        entityBuilder.property("iconRes", PropertyType.String).id(11, 1024552368184524283L);
        entityBuilder.property("titleRes", PropertyType.String).id(12, 4359791113807160954L);
        entityBuilder.property("moreAppIconRes", PropertyType.String).id(13, 7505578155375393834L);
        entityBuilder.property("moreAppIconResId", PropertyType.Int).id(14, 8057650917243122220L);
        entityBuilder.property("shadowFocusedResId", PropertyType.Int).id(15, 7623297378000291537L);
        entityBuilder.property("shadowUnfocusedResId", PropertyType.Int).id(16, 3277081687004640702L);
        entityBuilder.property("shadowFocusedRes", PropertyType.String).id(17, 8540437232929513412L);
        entityBuilder.property("shadowUnfocusedRes", PropertyType.String).id(18, 1501799732858459606L);
        entityBuilder.property("backgroundRes", PropertyType.String).id(19, 8968402762038036895L);
        entityBuilder.property("foregroundRes", PropertyType.String).id(20, 8737437945705833483L);
        entityBuilder.property("backgroundResId", PropertyType.Int).id(21, 8703777050909488504L);
        entityBuilder.property("foregroundFileName", PropertyType.String).id(22, 684841107705839605L);
        entityBuilder.property("backgroundFileName", PropertyType.String).id(23, 6540944925245122247L);
        entityBuilder.property("foregroundResId", PropertyType.Int).id(24, 1471817169396255522L);
        entityBuilder.property("mirrorResId", PropertyType.Int).id(25, 4942941575209140254L);
        entityBuilder.property("iconPath", PropertyType.String).id(26, 5287056885650877547L);
        entityBuilder.property("appType", PropertyType.Int).id(27, 4238712500690909364L);
        entityBuilder.property("sortIndex", PropertyType.Int).id(28, 1778244600004644560L);
        entityBuilder.property("isShow", PropertyType.String).id(29, 4634643855451466810L);
        entityBuilder.property("shortcut", PropertyType.Int).id(30, 4921526056494823014L);
        entityBuilder.entityDone();
    }

    /**
     * Describes FavoriteItem with an id key, two Int position fields, a title and AppitemId.
     * AppitemId is a plain Long property, not a declared relation, so its link to an Appitem id
     * exists only through the code that writes it.
     */
    private static void buildEntityFavoriteItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FavoriteItem");
        // This entity id and uid are the same pair that getModel passes to lastEntityId.
        entityBuilder.id(4, 7277848272689329876L).lastPropertyId(6, 5661312736442546093L);
        entityBuilder.flags(1);
        entityBuilder.property("id", PropertyType.Long).id(1, 5293608336070304192L)
                .flags(PropertyFlags.ID);
        entityBuilder.property("inFavoriteBlock", PropertyType.Int).id(2, 1067634313444031865L);
        entityBuilder.property("inFavoriteSequence", PropertyType.Int).id(3, 6125425745742422687L);
        entityBuilder.property("AppitemId", PropertyType.Long).id(4, 4793645713411029025L);
        entityBuilder.property("title", PropertyType.String).id(5, 4474167804898253070L);
        entityBuilder.entityDone();
    }
}

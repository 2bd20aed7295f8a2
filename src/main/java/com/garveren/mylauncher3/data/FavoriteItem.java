/*
 * Holds one favorite entry: an id, block and sequence numbers, an AppitemId value and a title,
 * with a full constructor and plain getters and setters.
 */
package com.garveren.mylauncher3.data;

public class FavoriteItem {
    Long id;

    /**
     * The value -1 is kept only by the no-argument constructor; the other constructor overwrites
     * it.
     */
    int inFavoriteBlock = -1;

    int inFavoriteSequence;

    Long AppitemId;

    String title;

    public FavoriteItem(Long id, int inFavoriteBlock, int inFavoriteSequence,
            Long AppitemId, String title) {
        this.id = id;
        this.inFavoriteBlock = inFavoriteBlock;
        this.inFavoriteSequence = inFavoriteSequence;
        this.AppitemId = AppitemId;
        this.title = title;
    }

    public FavoriteItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getInFavoriteBlock() {
        return inFavoriteBlock;
    }

    public void setInFavoriteBlock(int inFavoriteBlock) {
        this.inFavoriteBlock = inFavoriteBlock;
    }

    public int getInFavoriteSequence() {
        return inFavoriteSequence;
    }

    public void setInFavoriteSequence(int inFavoriteSequence) {
        this.inFavoriteSequence = inFavoriteSequence;
    }

    public Long getAppitemId() {
        return this.AppitemId;
    }

    /**
     * Boxes the primitive into the Long field; a null argument selects the Long overload below,
     * because null cannot convert to long.
     */
    public void setAppitemId(long AppitemId) {
        this.AppitemId = AppitemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAppitemId(Long AppitemId) {
        this.AppitemId = AppitemId;
    }
}

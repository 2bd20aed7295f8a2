/*
 * Declares a class whose only constructor takes an IBlockStatus and has an empty body.
 */
package com.garveren.mylauncher3.view;

public class BlockStatusManager {

    public BlockStatusManager(IBlockStatus blockStatus) {
    }

}

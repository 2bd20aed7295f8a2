/*
 * Tracks which grid cells of a launcher page are taken and finds neighbouring blocks for focus
 * moves. Cells are numbered row by row, index = row * _MaxCellX + column, while mCells is indexed
 * [column][row] and holds 1 for a taken cell. The caller's ChildInfo array is written in place,
 * one entry per covered cell, so a block spanning several cells appears in each; the neighbour
 * queries compare those entries' views. Row boundaries are written out for three rows only.
 */
package com.garveren.mylauncher3.view;

import android.util.Log;

public class CellPosition {
    int _MaxCellX = 0;
    int _MaxCellY = 0;
    String TAG = "CellPostion";
    int[][] mCells = null;
    private ChildInfo[] _ViewArray = null;

    CellPosition(int maxCellX, int maxCellY, ChildInfo[] viewArray) {
        _MaxCellX = maxCellX;
        _MaxCellY = maxCellY;
        _ViewArray = viewArray;
        mCells = new int[maxCellX][maxCellY];

    }

    /**
     * Clears only the taken flags; _ViewArray entries stay as they are.
     */
    void cleanCells() {

        for (int i = 0; i < _MaxCellX; i++) {
            for (int j = 0; j < _MaxCellY; j++) {

                mCells[i][j] = 0;
            }
        }
    }

    /**
     * Walks left past cells that hold the same view and returns the first cell with a different
     * one. An empty cell on the way, or reaching the row start, gives -1. With 6 columns, another
     * view at 3 and a 2-wide view at cells 4 and 5, getLeftCell(5) is 3.
     */
    int getLeftCell(int cellNumber) {
        //每行的第一个都没有左边
        if (cellNumber == 0 || (cellNumber == _MaxCellX) || (cellNumber == _MaxCellX * 2)) {
            return -1;
        }
        int startNumber = 0;
        ChildInfo info = _ViewArray[cellNumber];
        if (info == null) {
            return -1;
        }
        ChildInfo oldInfo = null;
        boolean isFind = false;
        //判断第几行
        if (cellNumber >= _MaxCellX * 2) {
            startNumber = _MaxCellX * 2;
            // From here cellNumber is the column within its row, and startNumber the index of that
            // row's first cell.
            cellNumber -= startNumber;
        } else if (cellNumber >= _MaxCellX) {
            startNumber = _MaxCellX;
            cellNumber -= startNumber;
        }
        for (int i = cellNumber - 1; i >= 0; i--) {

            oldInfo = _ViewArray[i + startNumber];
            if (oldInfo != null) {
                if (info.getView() != oldInfo.getView()) {
                    isFind = true;
                    break;
                }
            } else {
                // An empty cell between the start and the next view ends the search.
                return -1;
            }

            cellNumber = i;
        }
        //返回左边的cellNumber
        if (isFind) {
            return cellNumber - 1 + startNumber;
        } else {
            return -1;
        }
    }


    /**
     * Mirror of getLeftCell, walking right. With 6 columns, a 2-wide view on cells 0 and 1 and
     * another view on 2: i = 1 holds the same view, so cellNumber becomes 1; i = 2 differs, so 1 +
     * 1 + 0 = 2 is returned. Reaching the row end on the same view gives -1.
     */
    int getRightCell(int cellNumber) {
        //每行最后一个都没有右边
        if (cellNumber != (_MaxCellX - 1) && cellNumber != (_MaxCellX * 2 - 1) && cellNumber != _MaxCellX * 3 - 1) {
            int startNumber = 0;
            ChildInfo info = _ViewArray[cellNumber];
            if (info == null) {
                return -1;
            }
            ChildInfo oldInfo = null;
            boolean isFind = false;
            //判断第几行
            if (cellNumber >= _MaxCellX && cellNumber < _MaxCellX * 2) {
                startNumber = _MaxCellX;
                cellNumber -= startNumber;
            } else if (cellNumber >= _MaxCellX * 2) {
                startNumber = _MaxCellX * 2;
                cellNumber -= startNumber;
            }

            for (int i = cellNumber + 1; i < _MaxCellX; i++) {
                oldInfo = _ViewArray[i + startNumber];
                if (oldInfo != null) {
                    if (info.getView() != oldInfo.getView()) {
                        isFind = true;
                        break;
                    }
                } else {
                    return -1;
                }

                cellNumber = i;
            }
            //返回右边的cellNumber
            if (isFind) {
                return cellNumber + 1 + startNumber;
            } else {
                return -1;
            }
        } else {
            return -1;
        }

    }


    /**
     * Looks only at the cell directly above: with 6 columns, cell 8 is compared with cell 2. The
     * same view there, as with a two-row block, or an empty cell on either side gives -1.
     */
    int getTopCell(int cellNumber) {
        //第一行都没有上边
        if (cellNumber < _MaxCellX) {
            return -1;
        } else {
            ChildInfo info = _ViewArray[cellNumber];
            ChildInfo oldInfo = _ViewArray[cellNumber - _MaxCellX];
            if (info != null && oldInfo != null) {
                if (info.getView() == oldInfo.getView()) {
                    return -1;
                } else {
                    return cellNumber - _MaxCellX;
                }
            } else {
                return -1;
            }

        }
    }


    /**
     * When the cell below holds the same view, as with a two-row block, the answer is the cell two
     * rows down. With 6 columns, view A on 1 and 7 and view B on 13, getBottomCell(1) returns 13;
     * an empty cell, the same view or an index past the array's end gives -1.
     */
    int getBottomCell(int cellNumber) {

        //第一行的下边
        if (cellNumber < _MaxCellX) {

            ChildInfo info = _ViewArray[cellNumber];
            ChildInfo oldInfo = _ViewArray[cellNumber + _MaxCellX];
            if (info != null && oldInfo != null) {
                if (info.getView() == oldInfo.getView()) {

                    if (((cellNumber + _MaxCellX * 2) < _ViewArray.length)) {
                        ChildInfo extraInfo = _ViewArray[cellNumber + _MaxCellX * 2];
                        if (extraInfo == null || extraInfo.getView() == null || info.getView() == extraInfo.getView()) {
                            return -1;
                        } else {
                            return cellNumber + _MaxCellX * 2;
                        }
                    } else {
                        return -1;
                    }

                } else {
                    return cellNumber + _MaxCellX;
                }

            } else {
                return -1;
            }

        }
        //单独判断第2行的为最后一行的规则
        else if (_MaxCellY > 2 && cellNumber >= _MaxCellX && cellNumber < _MaxCellX * 2) {

            ChildInfo info = _ViewArray[cellNumber];
            ChildInfo oldInfo = _ViewArray[cellNumber + _MaxCellX];
            if (info != null && oldInfo != null) {
                if (info.getView() == oldInfo.getView()) {

                    if (((cellNumber + _MaxCellX * 2) < _ViewArray.length)) {
                        ChildInfo extraInfo = _ViewArray[cellNumber + _MaxCellX * 2];
                        if (extraInfo == null || extraInfo.getView() == null || info.getView() == extraInfo.getView()) {
                            return -1;
                        } else {
                            return cellNumber + _MaxCellX * 2;
                        }
                    } else {
                        return -1;
                    }

                } else {
                    return cellNumber + _MaxCellX;
                }

            } else {
                return -1;
            }
        } else {
            return -1;
        }


    }


    /**
     * Scans column by column, top to bottom inside each column, and returns the first free cell as
     * a row-major index, or -1 when every cell is taken. With 6 columns, if [0][2] and [1][0] are
     * free, [0][2] is seen first and 6 * 2 + 0 = 12 is returned, not 1.
     */
    public int calculateIndex() {
        int nspace = -1;
        boolean isFind = false;
        for (int i = 0; i < _MaxCellX; i++) {

            for (int j = 0; j < _MaxCellY; j++) {

                // Once a free cell is found, every later column stops at once, keeping the first
                // match.
                if (isFind) {
                    break;
                }

                if (mCells[i][j] == 0) {
                    isFind = true;
                    nspace = _MaxCellX * j + i;
                    break;
                }
            }
        }

        return nspace;

    }

    /**
     * Marks xFactor columns from start, in one row, or two when yFactor > 1. info is stored in
     * each covered _ViewArray slot. The overflow check applies to starts in all three rows: with 6
     * columns, start 4 and xFactor 3, 4 + 3 > 6, so nothing is marked.
     */
    public void cusumeIndex(int start, int xFactor, int yFactor, ChildInfo info) {

        // Starts at or past _MaxCellX * 3 skip this check and, matching no branch below, mark
        // nothing.
        if (start % _MaxCellX + xFactor > _MaxCellX && start < _MaxCellX * 3) {
            Log.e(TAG, "start:" + start);
            Log.e(TAG, "xFactor:" + xFactor);
            Log.e(TAG, ">=6");
            return;
        }
        if (start < _MaxCellX) {
            for (int i = start; i < start + xFactor; i++) {
                mCells[i][0] = 1;
                _ViewArray[i] = info;
            }

            // Any yFactor above 1 covers exactly two rows.
            if (yFactor > 1) {
                for (int i = start; i < start + xFactor; i++) {
                    mCells[i][1] = 1;
                    _ViewArray[_MaxCellX + i] = info;
                }
            }

        } else if (start < _MaxCellX * 2) {
            start = start - _MaxCellX;
            for (int i = start; i < start + xFactor; i++) {
                mCells[i][1] = 1;
                _ViewArray[_MaxCellX + i] = info;
            }

            if (yFactor > 1) {

                for (int i = start; i < start + xFactor; i++) {
                    mCells[i][2] = 1;
                    _ViewArray[_MaxCellX * 2 + i] = info;
                }

            }

        } else if (_MaxCellX * 2 <= start && start < _MaxCellX * 3) {
            start = start - _MaxCellX * 2;
            for (int i = start; i < start + xFactor; i++) {
                mCells[i][2] = 1;
                _ViewArray[_MaxCellX * 2 + i] = info;
            }
        }
    }


}

/*
 * Keeps the cell layout of a grid whose cells are numbered row by row, as number = column +
 * _MaxCellX * row. cusumeIndex claims a block: it sets the block's flags in mCells and writes its
 * ChildInfo into every covered slot of the shared _ViewArray, and calculateIndex finds the next
 * free flag. The four neighbour queries read only _ViewArray and treat two slots as one block when
 * their ChildInfo holds the same view reference. They return the first cell of a different block,
 * or -1. The row logic covers at most three rows.
 */
package com.garveren.mylauncher3.view.blockview;

import android.util.Log;

public class CellPosition {

    /**
     * 每个cell对应的子view，null表示没赋值。
     */
    private ChildInfo[] _ViewArray = null;
    String TAG = "CellPostion";
    int _MaxCellX = 0;
    int _MaxCellY = 0;
    /**
     * Occupancy flags indexed [column][row], with 0 for free and 1 for claimed, sized in the
     * constructor.
     */
    int[][] mCells = (int[][]) null;

    /**
     * 初始化 cell
     *
     * @param viewArray 每个cell对应的子view
     */
    public CellPosition(int maxCellX, int maxCellY, ChildInfo[] viewArray) {
        this._MaxCellX = maxCellX;
        this._MaxCellY = maxCellY;
        // The caller's array is stored by reference, so cusumeIndex writes directly into it.
        this._ViewArray = viewArray;
        mCells = new int[maxCellX][maxCellY];
    }

    /**
     * 清空 cell 占用标记
     */
    public void cleanCells() {
        // Only the flags are cleared; _ViewArray keeps its entries, so neighbour queries still see
        // the earlier blocks until those slots are overwritten.
        for (int x = 0; x < _MaxCellX; x++) {
            for (int y = 0; y < _MaxCellY; y++) {
                mCells[x][y] = 0;
            }
        }
    }

    /**
     * 获取当前cellnumber左边相邻cell的编号，边界或没有时返回-1
     */
    public int getLeftCell(int number) {
        // Column 0 of rows 0 and 1 has no left neighbour. In row 2 the same case falls through to
        // an empty loop and still returns -1.
        if (number == 0 || number == _MaxCellX) {
            return -1;
        }

        ChildInfo _BaseView = _ViewArray[number];
        if (_BaseView == null) {
            return -1;
        }

        boolean hasLeftBound = false;

        int _Offset = 0;

        // Reduces the number to a column and keeps the row start in _Offset; every number from 2 *
        // _MaxCellX upward is treated as row 2.
        if (number >= _MaxCellX && number < _MaxCellX * 2) {
            _Offset = _MaxCellX;
            number = number - _Offset;
        } else if (number >= _MaxCellX * 2) {
            _Offset = _MaxCellX * 2;
            number = number - _Offset;
        }

        // Walks left past cells of the same view. A null slot, or reaching column 0 without a
        // different view, gives -1. With 6 columns and number 9, if cell 8 shares the view and
        // cell 7 does not, number ends at 2 and the result is 2 - 1 + 6 = 7.
        for (int x = number - 1; x >= 0; x--) {
            ChildInfo _SubView = _ViewArray[x + _Offset];
            if (_SubView == null) {
                return -1;
            }
            if (_BaseView.getView() != _SubView.getView()) {
                hasLeftBound = true;
                break;
            }
            number = x;
        }

        if (hasLeftBound) {
            return number - 1 + _Offset;
        }
        return -1;
    }

    /**
     * 获取当前cellnumber右边第一个属于其他view的cell编号，边界或没有时返回-1
     */
    public int getRightCell(int number) {
        if (number == _MaxCellX - 1 || number == _MaxCellX * 2 - 1
                || number == _MaxCellX * 3 - 1) {
            return -1;
        }

        ChildInfo _BaseView = _ViewArray[number];
        if (_BaseView == null) {
            return -1;
        }

        boolean hasRightBound = false;

        int _Offset = 0;

        if (number >= _MaxCellX && number < _MaxCellX * 2) {
            _Offset = _MaxCellX;
            number = number - _Offset;
        } else if (number >= _MaxCellX * 2) {
            _Offset = _MaxCellX * 2;
            number = number - _Offset;
        }

        // Mirror of the left walk: with 6 columns and number 1, if cell 2 shares the view and cell
        // 3 does not, the result is 2 + 1 + 0 = 3.
        for (int x = number + 1; x < _MaxCellX; x++) {
            ChildInfo _SubView = _ViewArray[x + _Offset];
            if (_SubView == null) {
                return -1;
            }

            if (_BaseView.getView() != _SubView.getView()) {
                hasRightBound = true;
                break;
            }
            number = x;
        }

        if (hasRightBound) {
            return number + 1 + _Offset;
        }
        return -1;
    }

    /**
     * 获取当前cell顶上对应cellnumberTop值
     */
    public int getTopCell(int number) {
        int topNumber = -1;
        if (number >= _MaxCellX) {
            ChildInfo _BaseView = _ViewArray[number];
            ChildInfo _TopView = _ViewArray[number - _MaxCellX];
            if (_BaseView == null || _TopView == null) {
                return -1;
            }
            // Looks one row up only: if the cell above belongs to the same view, the result is -1
            // rather than the row above that block.
            boolean hasTopBound = _BaseView.getView() != _TopView
                    .getView();
            if (hasTopBound) {
                topNumber = number - _MaxCellX;
            }
        }

        return topNumber;
    }

    /**
     * 获取当前cell底下对应cellnumberBottom值
     */
    public int getBottomCell(int number) {
        int bottomNumber = -1;

        // For row 0, checks the cell below; if the block spans it, checks two rows down when the
        // array is long enough. With 6 columns, a two-row block on cells 2 and 8 gives 14 when
        // cell 14 holds another view.
        if (number < _MaxCellX) {
            ChildInfo _BaseView = _ViewArray[number];
            ChildInfo _BottomView = _ViewArray[_MaxCellX
                    + number];
            if (_BaseView == null || _BottomView == null) {
                return -1;
            }

            boolean hasBottomBound = _BaseView.getView() != _BottomView
                    .getView();
            if (hasBottomBound) {
                return _MaxCellX + number;
            }

            // Y+2如果边界不相同，说明有第三行。
            if (_MaxCellX + _MaxCellX + number < _ViewArray.length) {
                ChildInfo _BottomThirdView = _ViewArray[_MaxCellX
                        + _MaxCellX + number];

                if (_BottomThirdView == null || _BottomThirdView.getView() == null) {
                    return -1;
                }
                hasBottomBound = _BaseView.getView() != _BottomThirdView
                        .getView();
                if (hasBottomBound) {
                    return _MaxCellX + _MaxCellX + number;
                }
                return -1;
            } else {
                return -1;
            }
        }

        // number >= _MaxCellX
        if (_MaxCellY > 2) {
            // Row 1 repeats the check one row lower and is only reached when the grid has more
            // than two rows. Any number in row 2 or beyond returns -1.
            if (number >= _MaxCellX && number < _MaxCellX * 2) {

                ChildInfo _BaseView = _ViewArray[number];
                ChildInfo _BottomView = _ViewArray[_MaxCellX
                        + number];
                if (_BaseView == null || _BottomView == null) {
                    return -1;
                }

                boolean hasBottomBound = _BaseView.getView() != _BottomView
                        .getView();
                if (hasBottomBound) {
                    return _MaxCellX + number;
                }

                // 判断是否有三行
                if (_MaxCellX + _MaxCellX + number < _ViewArray.length) {
                    ChildInfo _BottomThirdView = _ViewArray[_MaxCellX
                            + _MaxCellX + number];
                    if (_BottomThirdView == null || _BottomThirdView.getView() == null) {
                        return -1;
                    }
                    hasBottomBound = _BaseView.getView() != _BottomThirdView
                            .getView();
                    if (hasBottomBound) {
                        return _MaxCellX + _MaxCellX + number;
                    } else {
                        return -1;
                    }
                } else
                // 只有两行，无第三行
                {
                    return -1;
                }
            }
        }

        return -1;
    }

    /**
     * 计算合适的下一个cellNumber，值[0]表示没有占用，返回第一个空闲的cell
     *
     * @return 空闲cell的编号，没有时返回-1
     */
    public int calculateIndex() {
        int nNum = -1;
        boolean hasFoundSpace = false;
        // Scans column by column (x outer), so the first free cell in that order wins rather than
        // the lowest number. With 6 columns, if cell 0 is taken and cells 1 and 6 are free, it
        // returns 6. It returns -1 only when every flag is set.
        for (int x = 0; x < _MaxCellX; x++) {
            for (int y = 0; y < _MaxCellY; y++) {
                if (!hasFoundSpace) {
                    if (mCells[x][y] == 0) {
                        nNum = x + _MaxCellX * y;
                        hasFoundSpace = true;
                        break;
                    }
                }
            }
        }
        return nNum;
    }

    /**
     * 消费索引,以便被后面的子view使用
     *
     * @param startIndex
     *            开始
     * @param xWeight
     *            横向占几个
     * @param yWeight
     *            纵向占几个
     * @param view
     */
    public void cusumeIndex(int startIndex, int xWeight, int yWeight,
                            ChildInfo view) {

        // A block starting in rows 0 to 2 that would run past the last column is rejected with no
        // cells marked. With 6 columns, start 5 and width 2 is rejected.
        if (startIndex < _MaxCellX * 3 && startIndex % _MaxCellX + xWeight > _MaxCellX) {
            Log.e(TAG, "start:" + startIndex);
            Log.e(TAG, "xFactor:" + xWeight);
            Log.e(TAG, ">=6");
            return;
        }
        // A row 0 start marks that row and, when yWeight is above 1, the row below; a yWeight
        // above 2 still covers only two rows.
        if (startIndex < _MaxCellX) {
            for (int x = startIndex; x < startIndex + xWeight; x++) {
                mCells[x][0] = 1;
                _ViewArray[x] = view;
            }
            if (yWeight > 1) {
                for (int x = startIndex; x < startIndex + xWeight; x++) {
                    mCells[x][1] = 1;
                    _ViewArray[_MaxCellX + x] = view;
                }
            }
        } else if (_MaxCellX <= startIndex && startIndex < _MaxCellX * 2) {
            // For a row 1 start with 6 columns, startIndex 7, xWeight 2 and yWeight 2 give xOffset
            // 1 and claim cells 7, 8, 13 and 14.
            int xOffset = startIndex - _MaxCellX;
            for (int x = xOffset; x < xOffset + xWeight; x++) {
                mCells[x][1] = 1;
                _ViewArray[_MaxCellX + x] = view;
            }
            if (yWeight > 1) {
                for (int x = xOffset; x < xOffset + xWeight; x++) {
                    mCells[x][2] = 1;
                    _ViewArray[_MaxCellX * 2 + x] = view;
                }
            }
        } else if (_MaxCellX * 2 <= startIndex
                && startIndex < _MaxCellX * 3) {
            // A row 2 start claims only row 2 whatever yWeight is, and a startIndex of 3 *
            // _MaxCellX or more marks nothing.
            int xOffset = startIndex - _MaxCellX * 2;
            for (int x = xOffset; x < xOffset + xWeight; x++) {
                mCells[x][2] = 1;
                _ViewArray[_MaxCellX * 2 + x] = view;
            }
        }

    }

}

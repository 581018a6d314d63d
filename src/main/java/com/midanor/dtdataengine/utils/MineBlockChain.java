/*
 * Nests a two-value enum that tells licence records from data records.
 */
package com.midanor.dtdataengine.utils;

public class MineBlockChain {
    public enum MineBlockChainType{
        MINE_BLOCK_CHAIN_LICENCE,//许可
        MINE_BLOCK_CHAIN_DATA//数据
    }
}

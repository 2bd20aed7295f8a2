/*
 * Stand-in for fetch2core's DownloadBlock (not served here): the type of a download's byte-range
 * parts in FetchListener. The stand-in Fetch downloads each file in one piece and keeps no part
 * records, so it hands out none.
 */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}

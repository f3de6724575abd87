package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's SuggestionResult (no suggestion search is made).
 */
public class SuggestionResult extends SearchResult {
}

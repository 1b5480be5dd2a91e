package com.dorteno.model;

/* 列表的内容类型
 */
public enum InfoType {
    /**
     * Declaration order sets ordinal(), so reordering changes any stored or compared ordinals.
     */
    SPREAD, //促销优惠
    CHEAP, //特惠
    FAVORABLE, //特价
    NEWS, //商家新闻
    SHARE, //分享专区
    COMPANY, //企业简介
    FEED , //产品反馈
    CALL
}

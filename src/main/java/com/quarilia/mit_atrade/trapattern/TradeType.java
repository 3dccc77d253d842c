/*
 * Trade types; DrawerMenuHelper maps every type except GXTW to a trade screen.
 */
package com.quarilia.mit_atrade.trapattern;

/**
 * 交易类型
 */
public enum TradeType {
	NFXG, JQ, GXTW, OTC, TZP
}

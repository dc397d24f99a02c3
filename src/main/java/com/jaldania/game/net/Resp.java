package com.jaldania.game.net;

/**
 * Marker with no methods, implemented by response body types.
 */
public interface Resp 
{
}

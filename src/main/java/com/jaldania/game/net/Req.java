package com.jaldania.game.net;

/**
 * Marker with no methods; request body types implement it so that RequestMsg.body can hold them.
 */
public interface Req
{
}

/*
 * Marks one letter slot's screen corner and whether a letter button can take it.
 */
package com.valtato.game.quiz;

class Position {
	
	int x;
	int y;
	boolean free;

	public Position(int posX, int posY, boolean free) {
		x = posX;
		y = posY;
		this.free = free;
	}
}

/*
 * Draws an immediate-mode menu interface from one sprite sheet through the static Render helper,
 * and reads shared input state from GameInput on each frame. renderText is the bitmap font engine,
 * with inline markup for colours, line breaks and key sprites, and renderButton draws whichever
 * key is currently bound in keyboardConfig. The menu widgets share two counters: most widget calls
 * treat menuSelectedItem2 as their own index, compare it with the highlighted index
 * menuSelectedItem, then increment it. handleMenuSelection runs after the widgets and moves the
 * highlight with up/down. Presses are consumed by setting the matching locked flag or clearing
 * touchReleased, so a held input fires a callback once.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;

public class GUI {
	/**
	 * Index of the highlighted widget in the current widget sequence; -1 means no widget is
	 * highlighted, which the mouse handlers set when the cursor leaves the highlighted row.
	 */
	public static int menuSelectedItem = 0;
	/**
	 * Running widget counter: a widget call reads it as its own index and then increments it, so
	 * widgets drawn in sequence get 0, 1, 2 and so on.
	 */
	public static int menuSelectedItem2 = 0;

	/**
	 * Text drawn between the arrows by renderMenuOptionSelector; it is read at draw time, so it
	 * has to be set before that call.
	 */
	public static String menuSelectionTitle;

	/**
	 * Sprite sheet that every draw in this class samples from; renderText and renderButton log a
	 * message and return early while it is still null.
	 */
	public static Texture guiImage;

	/**
	 * Display labels in the same order as keyboardConfig; renderMenuOptionInputSetup uses one
	 * optionIndex to read both arrays.
	 */
	public static String[] keyboardConfigNames = { "left", "right", "up", "down", "select", "cancel", "options", "map", "weapon 1", "weapon 2", "weapon 3", "melee" };
	/**
	 * Current key bindings, indexed by the keyboardConfig_ constants below; renderButton reads
	 * this table, so remapping a key changes every on-screen key sprite.
	 */
	public static int[] keyboardConfig = { Input.Keys.LEFT, Input.Keys.RIGHT, Input.Keys.UP, Input.Keys.DOWN, Input.Keys.X, Input.Keys.ESCAPE, Input.Keys.O, Input.Keys.M, Input.Keys.NUM_1, Input.Keys.NUM_2, Input.Keys.NUM_3, Input.Keys.NUM_4 };
	/**
	 * Holds the same key codes as keyboardConfig but is a separate array, so changes to
	 * keyboardConfig leave these values as they are.
	 */
	public static int[] keyboardConfigDefault = { Input.Keys.LEFT, Input.Keys.RIGHT, Input.Keys.UP, Input.Keys.DOWN, Input.Keys.X, Input.Keys.ESCAPE, Input.Keys.O, Input.Keys.M, Input.Keys.NUM_1, Input.Keys.NUM_2, Input.Keys.NUM_3, Input.Keys.NUM_4 };
	/**
	 * Slot indexes into keyboardConfig and keyboardConfigNames; reordering either array without
	 * updating these constants would make labels and sprites point at the wrong key.
	 */
	public static final int keyboardConfig_left = 0;
	public static final int keyboardConfig_right = 1;
	public static final int keyboardConfig_up = 2;
	public static final int keyboardConfig_down = 3;
	public static final int keyboardConfig_select = 4;
	public static final int keyboardConfig_cancel = 5;
	public static final int keyboardConfig_options = 6;
	public static final int keyboardConfig_map = 7;
	public static final int keyboardConfig_weapon1 = 8;
	public static final int keyboardConfig_weapon2 = 9;
	public static final int keyboardConfig_weapon3 = 10;
	public static final int keyboardConfig_weapon4 = 11;

	/**
	 * Focused dialog button: 0 left, 1 middle, 2 right, and -1 for none; renderDialog reads and
	 * updates it on each frame.
	 */
	public static int buttonHover = -1;

	public static final void initGui( String _filename ) {
		// The second Texture argument asks libGDX to generate mipmaps; the path is resolved as an
		// internal asset.
		guiImage = new Texture( Gdx.files.internal( _filename ), true );
	}

	/**
	 * Draws a slider as "<", a filled bar up to 62 pixels wide, and ">" at x + 69; the colour is
	 * set first so that fillRect uses it.
	 */
	private final static void renderBar( int x, int y, int value, int total ) {
		Render.setARGB( 255, 174, 179, 180 );
		renderText( "<", 0, x, y, 16, 0, 0 );
		// The float division keeps small ratios from truncating to zero: value 50 of total 100
		// gives (62 / 100f) * 50 = 31 pixels, where integer 62 / 100 would give 0.
		Render.fillRect( x + 6, y, (int) ( ( 62f / total ) * value ), 5 );

		renderText( ">", 0, x + 69, y, 16, 0, 0 );
	}

	/**
	 * Draws the sprite for the key bound at keyboardConfig[_button], with a highlight frame behind
	 * it when _selected is set. It returns the extra horizontal advance the caller adds: 9 for the
	 * wide ESC/TAB frame and for function keys, 0 for the rest, and -1 when there is no texture.
	 */
	private final static int renderButton( int _x, int _y, int _button, boolean _selected ) {
		int cButt = -1;
		int xButt = _x;
		int yButt = _y;

		if ( guiImage == null ) {
			Globals.debug( "gui Image not initialised, make sure to call initGui()" );
			return -1;
		}
		// ESC and TAB share an 18-pixel-wide frame instead of the 9-pixel one used by the other
		// keys.
		if ( keyboardConfig[_button] == Input.Keys.ESCAPE || keyboardConfig[_button] == Input.Keys.TAB ) {
			if ( _selected ) {
				Render.dest.set( xButt, yButt - 1, xButt + 18, yButt + 8 );
				Render.src.set( 160, 23, 178, 32 );
				Render.drawBitmap( guiImage );
			}
			if ( keyboardConfig[_button] == Input.Keys.ESCAPE ) {
				Render.dest.set( xButt, yButt - 1, xButt + 18, yButt + 8 );
				Render.src.set( 60, 23, 78, 32 );
				Render.drawBitmap( guiImage );
			} else if ( keyboardConfig[_button] == Input.Keys.TAB ) {
				Render.dest.set( xButt, yButt - 1, xButt + 18, yButt + 8 );
				Render.src.set( 100, 23, 118, 32 );
				Render.drawBitmap( guiImage );
			}
			// renderText already adds 10 after a '~' key sprite, so this 9 gives a wide key 19
			// pixels in total.
			return 9;
		} else if ( keyboardConfig[_button] == Input.Keys.ENTER ) {
			if ( _selected ) {
				Render.dest.set( xButt, yButt - 1, xButt + 9, yButt + 8 );
				Render.src.set( 40, 23, 49, 32 );
				Render.drawBitmap( guiImage );
			}
			Render.dest.set( xButt + 1, yButt + 1, xButt + 7, yButt + 8 );
			Render.src.set( 152, 25, 158, 32 );
			Render.drawBitmap( guiImage );
		} else if ( keyboardConfig[_button] == Input.Keys.LEFT ) {
			if ( _selected ) {
				Render.dest.set( xButt, yButt - 1, xButt + 9, yButt + 8 );
				Render.src.set( 40, 23, 49, 32 );
				Render.drawBitmap( guiImage );
			}
			Render.dest.set( xButt + 3, yButt + 1, xButt + 7, yButt + 6 );
			Render.src.set( 129, 25, 133, 30 );
			Render.drawBitmap( guiImage );
		} else if ( keyboardConfig[_button] == Input.Keys.RIGHT ) {
			if ( _selected ) {
				Render.dest.set( xButt, yButt - 1, xButt + 9, yButt + 8 );
				Render.src.set( 40, 23, 49, 32 );
				Render.drawBitmap( guiImage );
			}
			Render.dest.set( xButt + 3, yButt + 1, xButt + 7, yButt + 6 );
			Render.src.set( 135, 25, 139, 30 );
			Render.drawBitmap( guiImage );
		} else if ( keyboardConfig[_button] == Input.Keys.UP ) {
			if ( _selected ) {
				Render.dest.set( xButt, yButt - 1, xButt + 9, yButt + 8 );
				Render.src.set( 40, 23, 49, 32 );
				Render.drawBitmap( guiImage );
			}
			Render.dest.set( xButt + 2, yButt + 2, xButt + 7, yButt + 6 );
			Render.src.set( 179, 23, 184, 27 );
			Render.drawBitmap( guiImage );
		} else if ( keyboardConfig[_button] == Input.Keys.DOWN ) {
			if ( _selected ) {
				Render.dest.set( xButt, yButt - 1, xButt + 9, yButt + 8 );
				Render.src.set( 40, 23, 49, 32 );
				Render.drawBitmap( guiImage );
			}
			Render.dest.set( xButt + 2, yButt + 2, xButt + 7, yButt + 6 );
			Render.src.set( 179, 28, 184, 32 );
			Render.drawBitmap( guiImage );
		} else if ( keyboardConfig[_button] >= Input.Keys.F1 && keyboardConfig[_button] <= Input.Keys.F12 ) {
			// function keys: "F" followed by the key number
			Render.dest.set( xButt + 2, yButt + 1, xButt + 7, yButt + 8 );
			// The source x of 30 is letter index 5 times the 6-pixel letter pitch used in the
			// letter branch below, which is the column for 'F'.
			Render.src.set( 30, 16, 35, 23 );
			Render.drawBitmap( guiImage );

			cButt = keyboardConfig[_button] - Input.Keys.F1;
			Render.dest.set( xButt + 8, yButt + 1, xButt + 14, yButt + 8 );
			Render.src.set( 162 + ( cButt * 6 ), 16, 162 + ( ( cButt * 6 ) + 5 ), 23 );
			Render.drawBitmap( guiImage );
			return 9;
		} else {
			// Only the first character of the libGDX key name is drawn. For example, a key named
			// "C" gives 67, so cButt is 2 and the sprite comes from x 12..17 on row 16. Names
			// starting with anything other than A-Z or 0-9 draw only the highlight.
			char c = Input.Keys.toString( keyboardConfig[_button] ).charAt( 0 );
			if ( _selected ) {
				Render.dest.set( xButt, yButt - 1, xButt + 9, yButt + 8 );
				Render.src.set( 40, 23, 49, 32 );
				Render.drawBitmap( guiImage );
			}

			if ( c >= 65 && c <= 90 ) {
				cButt = c - 65;

				Render.dest.set( xButt + 2, yButt + 1, xButt + 7, yButt + 8 );
				Render.src.set( cButt * 6, 16, ( ( cButt * 6 ) + 5 ), 23 );
				Render.drawBitmap( guiImage );
			} else if ( c >= 48 && c <= 57 ) {
				// Digits use the same row as the letters, starting at x 156 with a 6-pixel pitch;
				// '4' reads from x 180..185.
				cButt = c - 48;
				Render.dest.set( xButt + 2, yButt + 1, xButt + 7, yButt + 8 );
				Render.src.set( 156 + ( cButt * 6 ), 16, 156 + ( ( cButt * 6 ) + 5 ), 23 );
				Render.drawBitmap( guiImage );
			}
		}
		// Single-width keys need no extra advance beyond what the caller adds itself.
		return 0;
	}

	/**
	 * _index is the index of the first character to draw; callers pass 0. _x of -1 centres the text
	 * on screen. _linewidth is the wrap width in pixels, _linecount the most lines drawn (0 acts
	 * like 1), and _color picks the glyph row. Markup: '^' plus a digit switches colour, '~' plus
	 * a character draws a button sprite, and '|' forces a line break.
	 */
	public final static void renderText( String _text, int _index, int _x, int _y, int _linewidth, int _linecount, int _color ) {
		if ( guiImage == null ) {
			Globals.debug( "gui Image not initialised, make sure to call initGui()" );
			return;
		}
		// Uppercasing lets lower-case input reach the A-Z branch; the markup characters are not
		// letters, so they pass through unchanged.
		char[] c = _text.toUpperCase().toCharArray();
		// Each colour is a glyph row 8 pixels tall (colour 1 reads from y 8). Colour 3 is a wider
		// font at row 32 with 7-pixel cells and advance.
		int yOff = _color * 8;
		int xIncr = 5;
		int xSpac = 6;

		if ( _color == 3 ) {
			xIncr = 7;
			xSpac = 7;
			yOff = 32;
		}

		int cx = _x;

		// Centring with _x == -1. For colours above 1, the width is the non-space characters times
		// xIncr, plus one pixel per space. With Render.width 320 and "GO ON" in colour 2, that
		// gives 160 - (4 * 5 >> 1) - 1 = 149. Colours 0 and 1 use 2 pixels per character instead:
		// 160 - 5 * 2 = 150.
		if ( _x == -1 ) {
			if ( _color > 1 ) {
				int sp = 0;

				// count spaces
				for ( int t = 0; t < c.length; t++ ) {
					if ( c[t] == 32 ) {
						sp++;
					}
				}
				cx = ( Render.width >> 1 ) - ( ( ( c.length - sp ) * xIncr ) >> 1 ) - sp;
			} else {
				cx = ( Render.width >> 1 ) - ( c.length * 2 );
			}

			// The test is > 0, so a '~' in the very first position does not add the offset.
			if ( _text.indexOf( "~" ) > 0 ) {
				// buttons on the text, so add slight offset
				cx += 4;
			}
		}
		// _xl is the pen position, _yl the number of lines started after the first, and cx the
		// left margin each new line returns to.
		int _xl = cx;
		int _yl = 0;
		int cc = 0;
		int thisWord = 0;
		int cButt = 0;

		while ( _index < c.length ) {
			cc = c[_index];
			thisWord = 0;
			// Measures from the current character up to the next space. The measurement repeats on
			// every character of a word, so the wrap test below compares the part of the word
			// still to draw. With cx 10, width 29 and xIncr 5, a pen at 30 with 2 characters left
			// gives 40 > 39, so the text wraps.
			int wp = _index;
			while ( c[wp] != 32 && wp < c.length - 1 ) {
				wp++;
				thisWord++;
			}
			if ( _xl + ( thisWord * xIncr ) > cx + _linewidth ) {
				_y += 8;
				_yl++;
				_xl = cx;
				// Stops drawing entirely; whatever text remains after the last allowed line is
				// dropped.
				if ( _yl >= _linecount ) {
					break;
				}
			}

			// A space advances only 3 pixels, narrower than a letter cell.
			if ( cc == 32 ) {
				_xl += 3;
			} else if ( cc == 33 ) {
				_xl++;
				Render.dest.set( _xl, _y, _xl + 3, _y + 7 );
				Render.src.set( 247, yOff, 250, yOff + 7 );
				Render.drawBitmap( guiImage );
				_xl += 3;
			} else if ( cc == 43 ) {
				// plus
				_xl++;
				Render.dest.set( _xl, _y + 2, _xl + 3, _y + 5 );
				Render.src.set( 79, 25, 82, 28 );
				Render.drawBitmap( guiImage );
				_xl += 4;
			} else if ( cc == 45 ) {
				_xl++;
				Render.dest.set( _xl, _y + 3, _xl + 3, _y + 4 );
				Render.src.set( 79, 26, 82, 27 );
				Render.drawBitmap( guiImage );
				_xl += 3;
			} else if ( cc == 46 ) {
				_xl++;
				Render.dest.set( _xl, _y, _xl + 3, _y + 7 );
				Render.src.set( 232, yOff, 235, yOff + 7 );
				Render.drawBitmap( guiImage );
				_xl += 3;
			} else if ( cc == 47 ) {
				_xl++;
				Render.dest.set( _xl, _y + 1, _xl + 3, _y + 6 );
				Render.src.set( 84, 24, 87, 29 );
				Render.drawBitmap( guiImage );
				_xl += 3;
			} else if ( cc == 58 ) {
				_xl++;
				Render.dest.set( _xl, _y, _xl + 3, _y + 7 );
				Render.src.set( 250, yOff, 253, yOff + 7 );
				Render.drawBitmap( guiImage );
				_xl += 3;
			} else if ( cc == 60 ) {
				Render.dest.set( _xl, _y, _xl + 4, _y + 7 );
				Render.src.set( 129, 24, 133, 31 );
				Render.drawBitmap( guiImage );
				_xl += 5;
			} else if ( cc == 62 ) {
				Render.dest.set( _xl, _y, _xl + 4, _y + 7 );
				Render.src.set( 135, 24, 139, 31 );
				Render.drawBitmap( guiImage );
				_xl += 5;
			} else if ( cc == 63 ) {
				_xl++;
				Render.dest.set( _xl, _y, _xl + 5, _y + 7 );
				Render.src.set( 241, yOff, 246, yOff + 7 );
				Render.drawBitmap( guiImage );
				_xl += 5;
			} else if ( cc == 39 ) {
				_xl++;
				Render.dest.set( _xl, _y, _xl + 4, _y + 4 );
				Render.src.set( 236, yOff, 240, yOff + 4 );
				Render.drawBitmap( guiImage );
				_xl += 3;
			} else if ( cc == 40 ) {
				_xl++;
				Render.dest.set( _xl, _y, _xl + 2, _y + 6 );
				Render.src.set( 223, yOff, 225, yOff + 6 );
				Render.drawBitmap( guiImage );
				_xl += 3;
			} else if ( cc == 41 ) {
				_xl++;
				Render.dest.set( _xl, _y, _xl + 2, _y + 6 );
				Render.src.set( 228, yOff, 230, yOff + 6 );
				Render.drawBitmap( guiImage );
				_xl += 3;
			} else if ( cc == 94 ) {
				// special font
				_index++;

				// The extra increment consumes the digit after '^', so it is not drawn; "^2"
				// switches the following text to row 16 with the 5-pixel cells.
				_color = c[_index] - 48;

				yOff = _color * 8;

				if ( _color == 3 ) {
					xIncr = 7;
					xSpac = 7;
					yOff = 32;
				} else {
					xIncr = 5;
					xSpac = 6;
				}
			} else if ( cc == 124 ) {
				// line break
				_y += 7;
				_yl++;
				_xl = cx;
				if ( _yl >= _linecount ) {
					break;
				}
			} else if ( cc == 126 ) {
				// button sprite coming up
				_index++;

				// The character after '~' is read as its code minus '0'. Digits 0-3 and 9 draw
				// fixed sprites, and 4-8 draw the currently bound key. Because the text is
				// uppercased, "~d" gives 68 - 48 = 20, which reaches the spacebar case. Codes with
				// no case draw nothing but still advance 10 pixels.
				cButt = c[_index] - 48;

				switch ( cButt ) {
				case 0:
					// left
					Render.dest.set( _xl, _y - 1, _xl + 9, _y + 8 );
					Render.src.set( 0, 23, 9, 32 );
					Render.drawBitmap( guiImage );

					break;
				case 1:
					// right
					Render.dest.set( _xl, _y - 1, _xl + 9, _y + 8 );
					Render.src.set( 10, 23, 19, 32 );
					Render.drawBitmap( guiImage );

					break;
				case 2:
					// up
					Render.dest.set( _xl, _y - 1, _xl + 9, _y + 8 );
					Render.src.set( 20, 23, 29, 32 );
					Render.drawBitmap( guiImage );

					break;
				case 3:
					// down
					Render.dest.set( _xl, _y - 1, _xl + 9, _y + 8 );
					Render.src.set( 30, 23, 39, 32 );
					Render.drawBitmap( guiImage );

					break;
				case 4:
					// select
					_xl += renderButton( _xl, _y, keyboardConfig_select, true );
					break;
				case 5:
					// options
					_xl += renderButton( _xl, _y, keyboardConfig_options, true );
					break;
				case 6:
					// cancel
					_xl += renderButton( _xl, _y, keyboardConfig_cancel, true );
					break;
				case 7:
					// map
					_xl += renderButton( _xl, _y, keyboardConfig_map, true );
					break;
				case 8:
					// weapon button
					_xl += renderButton( _xl, _y, keyboardConfig_weapon1, true );
					break;
				case 9:
					Render.dest.set( _xl, _y - 1, _xl + 9, _y + 8 );
					Render.src.set( 118, 23, 127, 31 );
					Render.drawBitmap( guiImage );
					break;
				case 20:
					// spacebar
					Render.dest.set( _xl, _y - 1, _xl + 9, _y + 8 );
					Render.src.set( 141, 23, 150, 32 );
					Render.drawBitmap( guiImage );

					break;
				}
				_xl += 10;

			} else if ( cc >= 65 && cc <= 90 ) {
				// Letters become 0-25 and are read from x = index * xSpac; 'B' in colour 0 comes
				// from x 6..11 on row 0. M (12) and W (22) get one extra pixel of space on each
				// side.
				cc -= 65;
				if ( cc == 12 || cc == 22 ) {
					_xl++;
				}
				Render.dest.set( _xl, _y, _xl + xIncr, _y + 7 );
				Render.src.set( cc * xSpac, yOff, ( cc * xSpac ) + xIncr, yOff + 7 );
				Render.drawBitmap( guiImage );
				if ( cc == 12 || cc == 22 ) {
					_xl++;
				}

				// Colour 3 advances its full 7-pixel cell and colour 2 advances 6. Other colours
				// advance 4 while drawing a 5-pixel cell, so neighbouring cells overlap by one
				// pixel.
				if ( _color == 3 )
					_xl += xIncr;
				else {
					if ( _color == 2 ) {
						_xl += 6;
					} else {
						_xl += 4;
					}

				}
			} else if ( cc > 47 && cc < 58 ) {
				cc -= 48;

				Render.dest.set( _xl, _y, _xl + xIncr, _y + 7 );
				// Digits share the letter row, offset to x 156; '7' in colour 0 reads from x
				// 198..203.
				Render.src.set( 156 + ( cc * xSpac ), yOff, 156 + ( ( cc * xSpac ) + xIncr ), yOff + 7 );
				Render.drawBitmap( guiImage );

				if ( _color == 3 )
					_xl += xIncr;
				else {
					if ( _color == 2 ) {
						_xl += 6;
					} else {
						_xl += 4;
					}

				}
			}
			// Characters that match no branch, such as ',', are skipped without moving the pen.
			_index++;
		}
	}

	/**
	 * Draws a row background: a width of exactly 160 uses the wide strip, and any other width uses
	 * the 75-pixel strip. Unselected rows are drawn at alpha 90, and alpha is reset to 255
	 * afterwards so later draws are not faded.
	 */
	private final static void renderMenuBar( int x, int y, int w, boolean selected ) {
		if ( selected ) {
			Render.setAlpha( 255 );
			Render.dest.set( x, y - 1, x + w, y + 9 );
			if ( w == 160 )
				Render.src.set( 0, 90, 160, 100 );
			else
				Render.src.set( 85, 79, 160, 89 );

			Render.drawBitmap( guiImage );
		} else {
			Render.setAlpha( 90 );
			Render.dest.set( x, y - 1, x + w, y + 9 );
			if ( w == 160 )
				Render.src.set( 0, 90, 160, 100 );
			else
				Render.src.set( 85, 79, 160, 89 );
			Render.drawBitmap( guiImage );
		}
		Render.setAlpha( 255 );
	}

	/**
	 * Draws a full-width option row and fires onSelected when it is activated. The tap and hover
	 * areas cover only the left 80 pixels of the 160-pixel bar.
	 */
	public final static void renderMenuOptionThin( Texture resouce, String buffer, int x, int y, GUIListener callback ) {
		int o = y;
		renderMenuBar( x, o, 160, menuSelectedItem == menuSelectedItem2 );
		renderText( buffer, 0, x + 4, o, Render.width, 1, 0 );

		// listen to any touch
		boolean tapped = GameInput.touchReleased && GameInput.touchX >= x && GameInput.touchX <= x + 80 && GameInput.touchY >= o - 4 && GameInput.touchY <= o + 14;
		if ( tapped ) {
			if ( menuSelectedItem != menuSelectedItem2 ) {
				menuSelectedItem = menuSelectedItem2;
			}
		}

		// With a mouse, hovering highlights the row, and moving off the highlighted row clears the
		// highlight to -1.
		if ( ( GameInput.controller1.isMouse && ( GameInput.cursorX >= x && GameInput.cursorX <= x + 80) && ( GameInput.cursorY >= o && GameInput.cursorY <= o + 14 ) ) ) {
			// highlite selected menu if mouse is hovering over it
			if ( menuSelectedItem != menuSelectedItem2 ) {
				menuSelectedItem = menuSelectedItem2;
			}
		} else if ( GameInput.controller1.isMouse && menuSelectedItem == menuSelectedItem2 ) {
			menuSelectedItem = -1;
		}
		if ( menuSelectedItem == menuSelectedItem2 ) {
			// Activation: A on a gamepad, X on any non-gamepad device (which covers the mouse case
			// as well), or a tap inside this row on a touchscreen.
			if ( ( GameInput.controller1.isGamepad && GameInput.controller1.BUTTON_A && GameInput.controller1.BUTTON_Alocked == false ) || ( GameInput.controller1.isGamepad == false && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) || ( GameInput.controller1.isMouse && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) || ( GameInput.controller1.isTouchscreen && tapped ) ) {
				// Locks whichever button fired so holding it does not select again next frame; a
				// tap is used up until the finger is lifted.
				if ( GameInput.controller1.BUTTON_X ) {
					GameInput.controller1.BUTTON_Xlocked = true;
				} else if ( GameInput.controller1.isTouchscreen ) {
					GameInput.touchReleased = false;
				} else {
					GameInput.controller1.BUTTON_Alocked = true;
				}
				// Resetting to 0 before the callback means the first widget is highlighted on the
				// next frame unless the callback changes it.
				menuSelectedItem = 0;
				callback.onSelected();
			}
		}
		menuSelectedItem2++;
	}

	/**
	 * Draws a labelled slider whose left and right zones call onPrevious and onNext. Touch and
	 * mouse set the same leftPressed and rightPressed flags as the directional input, so all
	 * devices share one path to the callbacks.
	 */
	public final static void renderMenuOptionProgress( String _text, int x, int y, int value, int total, GUIListener callback ) {
		int o = y;
		renderMenuBar( x, o, 160, menuSelectedItem == menuSelectedItem2 );
		renderText( _text, 0, x + 4, o, Render.width, 1, 0 );
		renderBar( Render.width >> 1, o + 2, value, total );

		boolean processTouch = false;
		if ( GameInput.controller1.isTouchscreen && GameInput.touchReleased ) {
			if ( GameInput.touchX >= x && GameInput.touchX <= x + 160 && GameInput.touchY >= o && GameInput.touchY <= o + 16 ) {
				processTouch = true;
				GameInput.touchReleased = false;
				if ( menuSelectedItem != menuSelectedItem2 ) {
					menuSelectedItem = menuSelectedItem2;
				}
				// Touch zones measured from the row start: x + 78..x + 100 steps down and x +
				// 140..x + 160 steps up.
				if ( GameInput.touchX >= x + 78 && GameInput.touchX <= x + 78 + 22 ) {
					GameInput.controller1.leftPressed = true;
				}
				if ( GameInput.touchX >= x + 140 && GameInput.touchX <= x + 160 ) {
					GameInput.controller1.rightPressed = true;
				}
			}
		}
		// On a touchscreen, frames without a tap on this row clear the pressed and locked flags,
		// so each new tap can fire again.
		if ( processTouch == false && GameInput.controller1.isTouchscreen ) {
			GameInput.controller1.leftPressed = false;
			GameInput.controller1.leftLocked = false;
			GameInput.controller1.rightPressed = false;
			GameInput.controller1.rightLocked = false;
		}

		if ( GameInput.controller1.isMouse ) {
			if ( GameInput.cursorX >= x && GameInput.cursorX <= x + 160 && GameInput.cursorY >= o && GameInput.cursorY <= o + 10 ) {
				// highlite selected menu if mouse is hovering over it
				if ( menuSelectedItem != menuSelectedItem2 ) {
					menuSelectedItem = menuSelectedItem2;
				}
				// hover over left button
				if ( GameInput.cursorX >= x + 78 && GameInput.cursorX <= x + 78 + 22 && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) {
					GameInput.controller1.BUTTON_Xlocked = true;
					GameInput.controller1.leftPressed = true;
				} else {
					GameInput.controller1.leftPressed = false;
					GameInput.controller1.leftLocked = false;
				}
				if ( GameInput.cursorX >= x + 140 && GameInput.cursorX <= x + 160 && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) {
					GameInput.controller1.BUTTON_Xlocked = true;
					GameInput.controller1.rightPressed = true;
				} else {
					GameInput.controller1.rightPressed = false;
					GameInput.controller1.rightLocked = false;
				}

			} else if ( menuSelectedItem == menuSelectedItem2 ) {
				menuSelectedItem = -1;
			}
		}

		if ( menuSelectedItem == menuSelectedItem2 ) {
			// The value > 0 and value < total checks stop the callbacks at the ends of the range,
			// for example no onNext once value equals total.
			if ( GameInput.controller1.leftPressed && !GameInput.controller1.leftLocked && value > 0 ) {
				GameInput.controller1.leftLocked = true;
				callback.onPrevious();
			}
			if ( GameInput.controller1.rightPressed && !GameInput.controller1.rightLocked && value < total ) {
				GameInput.controller1.rightLocked = true;
				callback.onNext();
			}
		}

		menuSelectedItem2++;
	}

	/**
	 * Draws a label plus "<" with menuSelectionTitle and ">" at fixed offsets from screen centre;
	 * left and right call onPrevious and onNext without range checks, so any limit or wrap-around
	 * is left to the callback.
	 */
	public final static void renderMenuOptionSelector( String _text, int x, int y, GUIListener callback ) {
		int o = y;
		renderMenuBar( x, o, 160, menuSelectedItem == menuSelectedItem2 );
		renderText( _text, 0, x + 4, o, Render.width, 1, 0 );
		renderText( "<   " + menuSelectionTitle, 0, Render.width >> 1, o, Render.width, 1, 0 );
		renderText( ">", 0, 69 + ( Render.width >> 1 ), o, Render.width, 1, 0 );

		if ( GameInput.touchReleased ) {
			// A tap on the left 80 pixels only highlights the row. touchReleased is consumed only
			// when the highlight changes, and unlike the slider, touch never sets left or right
			// here.
			if ( GameInput.touchX >= x && GameInput.touchX <= x + 80 && GameInput.touchY >= o && GameInput.touchY <= o + 10 ) {
				if ( menuSelectedItem != menuSelectedItem2 ) {
					GameInput.touchReleased = false;
					menuSelectedItem = menuSelectedItem2;
				}
			}
		}

		if ( GameInput.controller1.isMouse ) {
			if ( GameInput.cursorX >= x && GameInput.cursorX <= x + 160 && GameInput.cursorY >= o && GameInput.cursorY <= o + 10 ) {
				// highlite selected menu if mouse is hovering over it
				if ( menuSelectedItem != menuSelectedItem2 ) {
					menuSelectedItem = menuSelectedItem2;
				}
				// hover over left button
				if ( GameInput.cursorX >= x + 78 && GameInput.cursorX <= x + 78 + 22 && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) {
					GameInput.controller1.BUTTON_Xlocked = true;
					GameInput.controller1.leftPressed = true;
				} else {
					GameInput.controller1.leftPressed = false;
					GameInput.controller1.leftLocked = false;
				}
				if ( GameInput.cursorX >= x + 140 && GameInput.cursorX <= x + 160 && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) {
					GameInput.controller1.BUTTON_Xlocked = true;
					GameInput.controller1.rightPressed = true;
				} else {
					GameInput.controller1.rightPressed = false;
					GameInput.controller1.rightLocked = false;
				}

			} else if ( menuSelectedItem == menuSelectedItem2 ) {
				menuSelectedItem = -1;
			}
		}

		if ( menuSelectedItem == menuSelectedItem2 ) {
			if ( GameInput.controller1.leftPressed && !GameInput.controller1.leftLocked ) {
				GameInput.controller1.leftLocked = true;
				callback.onPrevious();
			}
			if ( GameInput.controller1.rightPressed && !GameInput.controller1.rightLocked ) {
				GameInput.controller1.rightLocked = true;
				callback.onNext();
			}
		}

		menuSelectedItem2++;
	}

	/**
	 * Draws one 75-pixel key-binding row showing its label and current key; a negative optionIndex
	 * shows the reset entry instead. This call handles no input and does not advance
	 * menuSelectedItem2.
	 */
	public final static void renderMenuOptionInputSetup( int x, int y, int optionIndex ) {
		renderMenuBar( x, y, 75, menuSelectedItem == menuSelectedItem2 );
		if ( optionIndex < 0 ) {
			renderText( "reset default", 0, x + 4, y, Render.width, 1, 0 );
		} else {
			renderText( keyboardConfigNames[optionIndex], 0, x + 4, y, Render.width, 1, 0 );
			// The key sprite is drawn without its highlight frame, and the returned advance is
			// ignored.
			renderButton( x + 55, y, optionIndex, false );
		}
	}

	/**
	 * Draws a 78x16 button and fires onSelected when it is activated. Mouse hover highlights it,
	 * leaving clears the highlight, and on a touchscreen any touch position inside the box
	 * highlights it whether or not the finger has been lifted.
	 */
	public final static void renderMenuButton( String _text, int x, int y, GUIListener callback ) {
		if ( GameInput.controller1.isMouse && GameInput.cursorX >= x && GameInput.cursorY >= y && GameInput.cursorX <= x + 80 && GameInput.cursorY <= y + 16 ) {
			menuSelectedItem = menuSelectedItem2;
		} else if ( GameInput.controller1.isMouse && menuSelectedItem == menuSelectedItem2 ) {
			menuSelectedItem = -1;
		}
		if ( GameInput.controller1.isTouchscreen && GameInput.touchX >= x && GameInput.touchY >= y && GameInput.touchX <= x + 80 && GameInput.touchY <= y + 16 ) {
			menuSelectedItem = menuSelectedItem2;
		}

		if ( menuSelectedItem2 == menuSelectedItem ) {
			Render.dest.set( x, y, x + 78, y + 16 );
			Render.src.set( 0, 56, 78, 72 );
			Render.drawBitmap( guiImage );
			// The text uses colour 2 with a line count of 0, so it wraps at most once and anything
			// past the first wrap is not drawn; unselected buttons use the darker sprite and text
			// drawn at alpha 200.
			renderText( _text, 0, x + 6, y + 5, 78, 0, 2 );
		} else {
			Render.dest.set( x, y, x + 78, y + 16 );
			Render.src.set( 0, 73, 78, 89 );
			Render.drawBitmap( guiImage );
			Render.setAlpha( 200 );
			renderText( _text, 0, x + 6, y + 5, 78, 0, 2 );
			Render.setAlpha( 255 );
		}

		if ( menuSelectedItem2 == menuSelectedItem ) {
			// The lock chosen depends on the device, not on which button fired: gamepads lock A,
			// touchscreens consume the tap, and everything else locks X.
			if ( ( GameInput.controller1.isGamepad && GameInput.controller1.BUTTON_A && GameInput.controller1.BUTTON_Alocked == false ) || ( GameInput.controller1.isTouchscreen && GameInput.touchReleased ) || ( GameInput.controller1.isGamepad == false && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) ) {
				if ( GameInput.controller1.isGamepad ) {
					GameInput.controller1.BUTTON_Alocked = true;
				} else if ( GameInput.controller1.isTouchscreen ) {
					GameInput.touchReleased = false;
				} else {
					GameInput.controller1.BUTTON_Xlocked = true;
				}
				callback.onSelected();
				// Counts this widget before returning, so any widget drawn after this one in the
				// same frame keeps its index.
				menuSelectedItem2++;
				return;
			}
		}

		menuSelectedItem2++;
	}

	/**
	 * Call after all widgets of the frame. Stepping the counter back makes it the last widget's
	 * index: three widgets leave it at 3, so the highlight moves within 0..2. When the highlight
	 * is -1 after mouse use, up does nothing and down moves it to 0.
	 */
	public final static void handleMenuSelection() {
		menuSelectedItem2--;

		if ( GameInput.controller1.upPressed && GameInput.controller1.upLocked == false ) {
			GameInput.controller1.upLocked = true;
			if ( menuSelectedItem > 0 ) {
				menuSelectedItem--;
			}
		}
		if ( GameInput.controller1.downPressed && GameInput.controller1.downLocked == false ) {
			GameInput.controller1.downLocked = true;
			if ( menuSelectedItem < menuSelectedItem2 ) {
				menuSelectedItem++;
			}
		}

	}

	/**
	 * Draws a 158x48 panel with up to four lines of text and up to three option buttons. Focus
	 * moves with left and right and skips an empty middle option; activating a button calls the
	 * matching callback. An empty or null option is not drawn.
	 */
	public final static void renderDialog( String text, int x, int y, String leftOption, String midOption, String rightOption, GUIListener callback ) {
		Render.dest.set( x, y, x + 158, y + 48 );
		Render.src.set( 0, 171, 158, 219 );
		Render.drawBitmap( guiImage );

		renderText( text, 0, x + 4, y + 10, 152, 4, 0 );

		// move the button selection left or right
		if ( buttonHover < 0 ) {
			if ( !GameInput.controller1.BUTTON_X ) {
				buttonHover = 0;
			}
		} else {

			// Stepping left is clamped at 0 and skips an empty middle option: from 2 with no
			// middle option, focus goes 1 and then 0.
			if ( GameInput.controller1.leftPressed && !GameInput.controller1.leftLocked ) {
				GameInput.controller1.leftLocked = true;
				buttonHover--;
				if ( buttonHover < 0 ) {
					buttonHover = 0;
				}
				if ( ( buttonHover == 1 ) && ( midOption == null || midOption.isEmpty() ) ) {
					buttonHover--;
				}

			}
			// Stepping right skips an empty middle option and is clamped at 2: from 0 with no
			// middle option, focus goes 1, 2.
			if ( GameInput.controller1.rightPressed && !GameInput.controller1.rightLocked ) {
				GameInput.controller1.rightLocked = true;
				buttonHover++;
				if ( ( buttonHover == 1 ) && ( midOption == null || midOption.isEmpty() ) ) {
					buttonHover++;
				}
				if ( buttonHover > 2 ) {
					buttonHover = 2;
				}
			}
		}

		int mid = ( Render.width >> 1 ) - 15;
		// This works out to x + 25. The middle and right buttons are placed relative to screen
		// centre instead of x.
		int ax = x + 79 - 30 - 24;
		int ay = y + 35;

		if ( leftOption != null && !leftOption.isEmpty() ) {

			// Hover uses the button's 30x14 box; moving the mouse off a focused button clears
			// focus to -1.
			if ( GameInput.controller1.isMouse && GameInput.cursorX >= ax && GameInput.cursorX <= ax + 30 && GameInput.cursorY >= ay && GameInput.cursorY <= ay + 14 ) {
				if ( buttonHover != 0 ) {
					buttonHover = 0;
				}
			} else if ( GameInput.controller1.isMouse && buttonHover == 0 ) {
				buttonHover = -1;
			}

			if ( buttonHover == 0 ) {
				Render.dest.set( ax, ay, ax + 31, ay + 10 );
				Render.src.set( 0, 221, 31, 231 );
				Render.drawBitmap( guiImage );

			} else {
				Render.dest.set( ax, ay, ax + 31, ay + 10 );
				Render.src.set( 32, 221, 63, 231 );
				Render.drawBitmap( guiImage );
			}
			renderText( leftOption, 0, ax + 8, ay + 2, 29, 0, 0 );
		} else {
			// Without a left option, focus at 0 moves to the middle slot.
			if ( buttonHover == 0 ) {
				buttonHover = 1;
			}
		}

		if ( buttonHover == 0 ) {
			// Touch and mouse activation use a taller box than hover, from ay - 8 to ay + 20;
			// keyboard and gamepad activate whichever button has focus.
			if ( ( ( GameInput.controller1.isKeyboard && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) || ( GameInput.controller1.isGamepad && GameInput.controller1.BUTTON_A && GameInput.controller1.BUTTON_Alocked == false ) || ( GameInput.controller1.isTouchscreen && GameInput.touchReleased && GameInput.touchX >= ax && GameInput.touchY >= ay - 8 && GameInput.touchX <= ax + 30 && GameInput.touchY <= ay + 12 + 8 ) || ( GameInput.controller1.isMouse && GameInput.cursorX >= ax && GameInput.cursorX <= ax + 30 && GameInput.cursorY >= ay - 8 && GameInput.cursorY <= ay + 12 + 8 && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) ) ) {
				if ( GameInput.controller1.BUTTON_X ) {
					GameInput.controller1.BUTTON_Xlocked = true;
				} else if ( GameInput.controller1.isTouchscreen ) {
					GameInput.touchReleased = false;
				} else {
					GameInput.controller1.BUTTON_Alocked = true;
				}

				callback.onButtonLeft();
			}
		}

		ax = mid;
		if ( midOption != null && !midOption.isEmpty() ) {

			if ( GameInput.controller1.isMouse && GameInput.cursorX >= ax && GameInput.cursorX <= ax + 30 && GameInput.cursorY >= ay && GameInput.cursorY <= ay + 14 ) {
				if ( buttonHover != 1 ) {
					buttonHover = 1;
				}
			} else if ( GameInput.controller1.isMouse && buttonHover == 1 ) {
				buttonHover = -1;
			}

			if ( buttonHover == 1 ) {
				Render.dest.set( ax, ay, ax + 31, ay + 10 );
				Render.src.set( 0, 221, 31, 231 );
				Render.drawBitmap( guiImage );

			} else {
				Render.dest.set( ax, ay, ax + 31, ay + 10 );
				Render.src.set( 32, 221, 63, 231 );
				Render.drawBitmap( guiImage );
			}
			renderText( midOption, 0, ax + 8, ay + 1, 29, 0, 0 );
		}

		if ( buttonHover == 1 ) {
			if ( ( ( GameInput.controller1.isKeyboard && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) || ( GameInput.controller1.isGamepad && GameInput.controller1.BUTTON_A && GameInput.controller1.BUTTON_Alocked == false ) || ( GameInput.controller1.isTouchscreen && GameInput.touchReleased && GameInput.touchX >= ax && GameInput.touchY >= ay - 8 && GameInput.touchX <= ax + 30 && GameInput.touchY <= ay + 12 + 8 ) || ( GameInput.controller1.isMouse && GameInput.cursorX >= ax && GameInput.cursorX <= ax + 30 && GameInput.cursorY >= ay - 8 && GameInput.cursorY <= ay + 12 + 8 && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) ) ) {
				if ( GameInput.controller1.BUTTON_X ) {
					GameInput.controller1.BUTTON_Xlocked = true;
				} else if ( GameInput.controller1.isTouchscreen ) {
					GameInput.touchReleased = false;
				} else {
					GameInput.controller1.BUTTON_Alocked = true;
				}
				callback.onButtonMid();
			}
		}

		ax = 25 + ( Render.width >> 1 );
		if ( rightOption != null && !rightOption.isEmpty() ) {

			if ( GameInput.controller1.isMouse && GameInput.cursorX >= ax && GameInput.cursorX <= ax + 30 && GameInput.cursorY >= ay && GameInput.cursorY <= ay + 14 ) {
				if ( buttonHover != 2 ) {
					buttonHover = 2;
				}
			} else if ( GameInput.controller1.isMouse && buttonHover == 2 ) {
				buttonHover = -1;
			}

			if ( buttonHover == 2 ) {
				Render.dest.set( ax, ay, ax + 31, ay + 10 );
				Render.src.set( 0, 221, 31, 231 );
				Render.drawBitmap( guiImage );

			} else {
				Render.dest.set( ax, ay, ax + 31, ay + 10 );
				Render.src.set( 32, 221, 63, 231 );
				Render.drawBitmap( guiImage );
			}
			renderText( rightOption, 0, ax + 8, ay + 1, 29, 0, 0 );
		}
		// The back input calls onButtonRight whatever the focus is, and even when no right option
		// is drawn.
		if ( GameInput.controller1.backPressed && !GameInput.controller1.backLocked ) {
			GameInput.controller1.backLocked = true;
			callback.onButtonRight();
		}
		if ( buttonHover == 2 ) {
			if ( ( ( GameInput.controller1.isKeyboard && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) || ( GameInput.controller1.isGamepad && GameInput.controller1.BUTTON_A && GameInput.controller1.BUTTON_Alocked == false ) || ( GameInput.controller1.isTouchscreen && GameInput.touchReleased && GameInput.touchX >= ax && GameInput.touchY >= ay - 8 && GameInput.touchX <= ax + 30 && GameInput.touchY <= ay + 12 + 8 ) || ( GameInput.controller1.isMouse && GameInput.cursorX >= ax && GameInput.cursorX <= ax + 30 && GameInput.cursorY >= ay - 8 && GameInput.cursorY <= ay + 12 + 8 && GameInput.controller1.BUTTON_X && GameInput.controller1.BUTTON_Xlocked == false ) ) ) {
				if ( GameInput.controller1.BUTTON_X ) {
					GameInput.controller1.BUTTON_Xlocked = true;
				} else if ( GameInput.controller1.isTouchscreen ) {
					GameInput.touchReleased = false;
				} else {
					GameInput.controller1.BUTTON_Alocked = true;
				}

				callback.onButtonRight();
			}
		}
	}

}

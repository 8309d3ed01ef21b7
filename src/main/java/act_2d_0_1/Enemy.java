/*
 * Advances one actor by a tick. init splits a type code into the mirrored flag and difficulty.
 * update switches on difficulty: negative codes run a collect-on-contact routine (checkTarget,
 * updateApproach) or a delayed conversion (updateTrail), and 0 to 4 run updateChase,
 * updateCooldown, then the state machine in updateState, in that order. state -1 marks the actor
 * as finished. Actors read and change shared GameCanvas tables, including the actor at ACTORS[0].
 * When a defeated fighter's state 3 countdown ends, it calls init on itself and becomes an item at
 * its own position.
 */
package act_2d_0_1;

public class Enemy {
	/**
	 * move adds jumpOffset separately from posX and posY; it goes negative while airborne in state
	 * 3.
	 */
	public int posX, jumpOffset, posY;
	public int startY, startX;
	public int direction, state;
	/**
	 * difficulty may be negative, so tables are indexed with its absolute value; frame counts
	 * ticks within the current state.
	 */
	public int difficulty, frame, action;
	/**
	 * Index into the current ANIMATION_SEQUENCES row, so action always comes from the row the
	 * active state picks.
	 */
	private int phase;
	public int health, maxHealth;
	public int timer;
	public int kind;
	public int targetX, targetY;
	/**
	 * -1 means no hit target, 0 means updateChase moves targetX each tick, and 1 means the target
	 * stays where updateState put it.
	 */
	public int chasing;
	/**
	 * -1 means idle; any other value counts up in updateCooldown.
	 */
	public int cooldown;
	public int chaseX, chaseY;
	public int pattern;
	public boolean mirrored;
	public int dataX, dataY;
	public int offset;
	public boolean started;
	public int stepCount;
	public boolean toggle;

	/**
	 * A negative delayCounter gives a negative difficulty, because Java's % keeps the sign; that
	 * selects the item routines in update.
	 */
	public void init(int startY, int startX, int posX, int jumpOffset, int posY, int dir, int state, int delayCounter, int maxHealth, int pattern) {
		this.posX = posX;
		this.jumpOffset = jumpOffset;
		this.posY = posY;
		this.direction = dir;
		this.state = state;
		// values above 100 mark a mirrored actor, the remainder selects its type
		if (delayCounter > 100) {
			mirrored = true;
		} else {
			mirrored = false;
		}
		this.difficulty = delayCounter % 100;
		this.frame = 0;
		this.stepCount = 0;
		this.startY = startY;
		this.startX = startX;
		// Subtraction binds tighter than >>, so this is -((width - startY) >> 1); width 40 and
		// startY 20 give -10.
		this.offset = -(GameCanvas.getSpriteSize(Math.abs(this.difficulty))[0] - startY >> 1);
		this.timer = 0;
		this.maxHealth = maxHealth;
		this.health = maxHealth;
		this.kind = 0;
		this.chasing = -1;
		this.cooldown = -1;
		action = 0;
		this.pattern = pattern;
		toggle = true;
		started = false;
	}

	public void setData(int dataX, int dataY) {
		this.dataX = dataX;
		this.dataY = dataY;
	}

	public void move(int dx, int dy, int dz) {
		this.posX += dx;
		this.jumpOffset += dy;
		this.posY += dz;
	}

	public int getTile() {
		// Throws if action is -1, so it must not be called after the actor has finished.
		return GameCanvas.ANIMATION_FRAMES[Math.abs(this.difficulty)][action];
	}

	public void checkTarget() {
		// Collected when the Manhattan distance to ACTORS[0] is under 15.
		if (Math.abs(GameCanvas.ACTORS[0].posX - posX) + Math.abs(GameCanvas.ACTORS[0].posY - posY) < 15) {
			// A value matching slot 0 fills slot 1, then slot 2, and later matches are ignored. A
			// different value starts a new sequence in slot 0 and clears the others and
			// COMBO_COOLDOWN.
			if (GameCanvas.TIMING_TABLE[pattern][1] == GameCanvas.COMBO_SLOTS[0]) {
				if (GameCanvas.COMBO_SLOTS[1] == -1) {
					GameCanvas.COMBO_SLOTS[1] = (byte) GameCanvas.TIMING_TABLE[pattern][1];
				} else {
					if (GameCanvas.COMBO_SLOTS[2] == -1) {
						GameCanvas.COMBO_SLOTS[2] = (byte) GameCanvas.TIMING_TABLE[pattern][1];
					} 
				}
			} else {
				GameCanvas.COMBO_SLOTS[0] = (byte) GameCanvas.TIMING_TABLE[pattern][1];
				GameCanvas.COMBO_SLOTS[1] = -1;
				GameCanvas.COMBO_SLOTS[2] = -1;
				GameCanvas.COMBO_COOLDOWN = 0;
			}
			GameCanvas.REQUIRED_COUNTS[GameCanvas.TIMING_TABLE[pattern][1]]++;
			GameCanvas.TREASURE_GOAL++;
			this.state = -1;
			action = -1;
		} else {
			// Uncollected items vanish after frame 90 and blink from frame 61, with toggle
			// flipping on even frames.
			if (frame > 90) {
				state = -1;
				action = -1;
			} else {
				if (frame > 60 && frame % 2 == 0) {
					if (toggle) {
						toggle = false;
					} else {
						toggle = true;
					}
				}
			}
		}
		frame++;
	}

	public void updateChase() {
		// Only chasing 0 advances the target. With posX 100 facing 1 and targetX 105, it steps 10
		// at a time to 175, and the next call stops it because 175 >= 170.
		if (chasing == 0) {
			if (direction == 1) {
				if (targetX != -1 && targetX < posX + 70) {
					targetX += 10;
				} else if (targetX >= posX + 70) {
					chasing = -1;
				}
			} else if (targetX != -1 && targetX > posX - 70) {
				targetX -= 10;
			} else if (targetX <= posX - 70) {
				chasing = -1;
			}
			// A successful hit also ends the projectile.
			if (GameCanvas.applyAttack(this, 4)) {
				chasing = -1;
			}
		}
	}

	public void updateCooldown() {
		// Placed 5 behind the facing side and 25 above posY at the first tick. Values 0 to 3 keep
		// it alive for four calls, then 4 resets it to -1.
		if (cooldown == 0) {
			if (direction == 1) {
				chaseX = posX - 5;
			} else {
				chaseX = posX + 5;
			}
			chaseY = posY - 25;
		}
		if (cooldown != -1) {
			cooldown++;
			if (cooldown > 3) {
				cooldown = -1;
			}
		}
	}

	public void updateTrail() {
		switch (state) {
		case 0:
			action = 0;
			frame = 0;
			break;
		// At frame 10 it re-initialises in place as the type from TIMING_TABLE[pattern][0]; health
		// becomes 0 and init resets frame.
		case 2:
			action = 1;
			if (frame == 10) {
				init(0, 0, posX, this.jumpOffset, posY, direction, 0, GameCanvas.TIMING_TABLE[pattern][0], 0, pattern);
				action = GameCanvas.TIMING_TABLE[pattern][1];
			} else {
				if (frame % 2 == 0) {
					if (toggle) {
						toggle = false;
					} else {
						toggle = true;
					}
				}
			}
			frame++;
			break;
		}
	}

	public void updateApproach() {
		if (Math.abs(GameCanvas.ACTORS[0].posX - posX) + Math.abs(GameCanvas.ACTORS[0].posY - posY) < 15) {
			// Heals by TIMING_TABLE[pattern][2], capped at maxHealth; the item expires after frame
			// 130 and blinks from 101.
			GameCanvas.ACTORS[0].health += GameCanvas.TIMING_TABLE[pattern][2];
			if (GameCanvas.ACTORS[0].health > GameCanvas.ACTORS[0].maxHealth) {
				GameCanvas.ACTORS[0].health = GameCanvas.ACTORS[0].maxHealth;
			}
			this.state = -1;
			action = -1;
		} else {
			if (frame > 130) {
				state = -1;
				action = -1;
			} else {
				if (frame > 100 && frame % 2 == 0) {
					if (toggle) {
						toggle = false;
					} else {
						toggle = true;
					}
				}
			}
		}
		frame++;
	}

	public void updateState() {
		int shift = 0;
		int step = 0;
		switch (this.state) {
		case 0:
			action = 0;
			this.frame = 0;
			this.jumpOffset = 0;
			phase = 0;
			break;
		case 1:
			// frame cycles 0, 1, 2, so phase advances once every three ticks and wraps after 3.
			if (this.frame == 0) {
				phase++;
				phase %= 4;
			}
			action = GameCanvas.ANIMATION_SEQUENCES[0][phase];
			this.frame++;
			this.frame %= 3;
			break;
		case 2:
			if (!started) {
				started = true;
			}
			// The 5 px shift is applied only on the tick the hurt pose is first set.
			if (action != GameCanvas.ANIMATION_SEQUENCES[5][0]) {
				action = GameCanvas.ANIMATION_SEQUENCES[5][0];
				if (direction == 0) {
					shift += 5;
				} else {
					shift -= 5;
				}
			}
			// A timer of 20 or more, or no health left, sends the actor into the state 3 arc;
			// otherwise it returns to idle when timer reaches 0.
			if (timer < 20 && health > 0) {
				if (timer == 0) {
					this.state = 0;
				}
			} else {
				this.state = 3;
				this.frame = 0;
				timer = 0;
			}
			timer--;
			// Only difficulty 0 checks isBlocked before moving.
			if (difficulty == 0) {
				if (!GameCanvas.isBlocked(posX + shift, 0, posY, startY, startX)) {
					move(shift, 0, 0);
				}
			} else {
				move(shift, 0, 0);
			}
			break;
		case 3:
			// Arc from jumpOffset 0: four ticks rise to -20, frame becomes 1, four ticks fall back
			// to 0, then phase 3 sets a 5 offset and counts frame up to 25. At 25 the actor
			// recovers with a 20 px step back, or jumps to frame 50 if health is gone.
			if (this.frame < 40) {
				if (this.jumpOffset > -20 && this.frame == 0) {
					if (direction == 0) {
						step += 8;
					} else {
						step -= 8;
					}
					this.jumpOffset -= 5;
					phase = 1;
				} else if (this.jumpOffset <= -20 && this.frame == 0) {
					this.frame++;
					phase = 2;
				} else if (this.jumpOffset != 0 && phase != 3) {
					if (direction == 0) {
						step += 8;
					} else {
						step -= 8;
					}
					this.jumpOffset += 5;
				} else if (this.jumpOffset == 0 && phase == 2) {
					phase = 3;
					this.jumpOffset = 5;
				} else if (phase == 3 && this.frame == 25) {
					if (health > 0) {
						this.state = 0;
						this.frame = 0;
						if (direction == 0) {
							step -= 20;
						} else {
							step += 20;
						}
						this.jumpOffset = 0;
						phase = 0;
					} else {
						this.frame = 50;
					}
				}
				if (phase == 3) {
					this.frame++;
				}
				if (difficulty == 0) {
					if (!GameCanvas.isBlocked(posX + step, 0, posY, startY, startX)) {
						move(step, 0, 0);
					}
				} else {
					move(step, 0, 0);
				}
				action = GameCanvas.ANIMATION_SEQUENCES[5][phase];
				// This break skips the frame-- below, which only runs from frame 40 upward.
				break;
			} else if (this.frame == 40) {
				if (pattern == -2) {
					this.state = -1;
					action = -1;
				} else {
					if (pattern == -1) {
						pattern = (GameCanvas.RANDOM.nextInt() >>> 1) % 3 + 2;
					}
					init(0, 0, posX + 5, this.jumpOffset, posY, direction, 0, GameCanvas.TIMING_TABLE[pattern][0], 0, pattern);
					action = GameCanvas.TIMING_TABLE[pattern][1];
				}
			} else {
				if (this.frame % 2 == 0) {
					if (toggle) {
						toggle = false;
					} else {
						toggle = true;
					}
				}
			}
			this.frame--;
			break;
		case 4:
			// Types differ only in timing: type 0 strikes at frame 6 and can chain to state 5 when
			// kind is 1, type 4 strikes at 8 with a random attack 0 to 2, and the others strike at
			// 10.
			if (difficulty == 0) {
				if (this.frame == 0) {
					phase = 0;
				} else if (this.frame == 2 || this.frame == 4) {
					phase++;
				} else if (this.frame == 6) {
					boolean hit = GameCanvas.applyAttack(this, 0);
					if (kind == 1 && hit) {
						this.state = 5;
					} else {
						this.state = 0;
					}
					// -1 plus the frame++ below starts the next state at frame 0.
					this.frame = -1;
				}
			} else if (difficulty == 4) {
				if (this.frame == 0) {
					phase = 0;
				} else if (this.frame == 4 || this.frame == 6) {
					phase++;
				} else if (this.frame == 8) {
					GameCanvas.applyAttack(this, (GameCanvas.RANDOM.nextInt() >>> 1) % 3);
					this.state = 0;
					this.frame = -1;
				}
			} else {
				if (this.frame == 0) {
					phase = 0;
				} else if (this.frame == 6 || this.frame == 8) {
					phase++;
				} else if (this.frame == 10) {
					GameCanvas.applyAttack(this, 0);
					this.state = 0;
					this.frame = -1;
				}
			}
			action = GameCanvas.ANIMATION_SEQUENCES[1][phase];
			this.frame++;
			break;
		case 5:
			if (this.frame == 0) {
				phase = 0;
			} else if (this.frame == 2 || this.frame == 3) {
				phase++;
			} else if (this.frame == 5) {
				// A hit chains to state 6 only when kind is 2.
				boolean hit = GameCanvas.applyAttack(this, 1);
				if (kind == 2 && hit) {
					this.state = 6;
				} else {
					this.state = 0;
				}
				this.frame = -1;
			}
			action = GameCanvas.ANIMATION_SEQUENCES[2][phase];
			this.frame++;
			break;
		case 6:
			if (this.frame == 0) {
				phase = 0;
			} else if (this.frame == 2 || this.frame == 3 || this.frame == 6) {
				phase++;
			} else if (this.frame == 7) {
				// The third strike lands at frame 7; frame 8 ends the chain and clears kind.
				GameCanvas.applyAttack(this, 2);
			} else if (this.frame == 8) {
				this.state = 0;
				this.frame = -1;
				kind = 0;
			}
			action = GameCanvas.ANIMATION_SEQUENCES[3][phase];
			this.frame++;
			break;
		case 11:
			// Example facing 0 at posX 100: it turns to 1, targets 130 at frame 2, and strikes at
			// 140 at frame 3. It turns back at 5, targets 70 at frame 9, and strikes at 60 at
			// frame 11.
			if (this.frame == 0) {
				phase = 0;
				if (direction == 0) {
					direction = 1;
				} else {
					direction = 0;
				}
			} else if (this.frame == 2) {
				phase++;
				if (direction == 1) {
					targetX = posX + 30;
				} else {
					targetX = posX - 30;
				}
				targetY = posY;
				chasing = 1;
			} else if (this.frame == 3) {
				if (direction == 1) {
					targetX = targetX + 10;
				} else {
					targetX = targetX - 10;
				}
				GameCanvas.applyAttack(this, 3);
				phase++;
			} else if (this.frame == 5) {
				chasing = -1;
				if (direction == 0) {
					direction = 1;
				} else {
					direction = 0;
				}
				phase++;
			} else if (this.frame == 9) {
				if (direction == 1) {
					targetX = posX + 30;
				} else {
					targetX = posX - 30;
				}
				targetY = posY;
				chasing = 1;
				phase++;
			} else if (this.frame == 11) {
				if (direction == 1) {
					targetX = targetX + 10;
				} else {
					targetX = targetX - 10;
				}
				GameCanvas.applyAttack(this, 3);
				phase++;
			} else if (this.frame == 13) {
				this.state = 0;
				this.frame = -1;
				chasing = -1;
			}
			action = GameCanvas.ANIMATION_SEQUENCES[4][phase];
			this.frame++;
			break;
		case 12:
			if (this.frame == 0) {
				phase = 0;
			} else if (this.frame == 2) {
				phase++;
			} else if (this.frame == 4) {
				// Launches a projectile 5 px ahead; chasing 0 lets updateChase move it from the
				// next update, since updateChase runs before updateState.
				if (direction == 1) {
					targetX = posX + 5;
				} else {
					targetX = posX - 5;
				}
				targetY = posY;
				phase++;
				chasing = 0;
			} else if (this.frame == 10) {
				phase++;
			} else if (this.frame == 12) {
				this.state = 0;
				this.frame = -1;
			}
			action = GameCanvas.ANIMATION_SEQUENCES[3][phase];
			this.frame++;
			break;
		}
	}

	public void update() {
		// Finished actors keep their fields but are never advanced again.
		if (this.state == -1) {
			return;
		}
		// Codes other than those listed leave the actor unchanged.
		switch (this.difficulty) {
		case -5:
			updateTrail();
			break;
		case -6:
			updateApproach();
			break;
		case -8:
			checkTarget();
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			updateChase();
			updateCooldown();
			updateState();
			break;
		}
	}
}

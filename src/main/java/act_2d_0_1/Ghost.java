/*
 * Holds one actor's position, size, health and animation state, and advances it by one tick each
 * time update() is called. update() switches on behavior: negative codes run gem, health-item or
 * crate logic, and codes 0 to 4 run the moving attack point, the hit flash and the combat state
 * machine, in that order. configure() resets the per-life fields and is reused in place to turn a
 * defeated fighter or an opened crate into a reward item. That item takes its new behavior and
 * sprite from GameCanvas.REWARD_TABLE. Pickups measure distance to GameCanvas.actors[0] and write
 * shared counters on GameCanvas, while attacks go through GameCanvas.tryAttack. A state of -1
 * marks the actor as gone, and update() then does nothing.
 */
package act_2d_0_1;

public class Ghost {

	public int posX;
	/**
	 * Vertical lift during knockdown: it falls by 5 per tick to -20, climbs back to 0 and rests at
	 * 5 on landing. The idle state resets it to 0.
	 */
	public int posZ;
	public int posY;
	public int width;
	public int height;
	public int direction;
	public int state;
	public int behavior;
	public int timer;
	public int spriteIndex;
	/**
	 * Column into a GameCanvas.FRAME_TABLE row. Walking cycles it through 0..3, and each attack
	 * state moves it forward at fixed timer values.
	 */
	private int animFrame;
	public int health;
	public int maxHealth;
	/**
	 * Read only in the hit state. A value of 20 or more, or health at or below 0, starts a
	 * knockdown. Otherwise it counts down once per tick, and the actor goes idle when it reads 0.
	 */
	public int waitTimer;
	public int chainStep;
	public int targetX;
	public int targetY;
	/**
	 * -1 means off, 0 means a point that updateTarget moves 10 px per tick, and 1 means a fixed
	 * point placed by the super attack.
	 */
	public int targetState;
	public int hitEffect;
	public int hitEffectX;
	public int hitEffectY;
	/**
	 * -2 vanishes on defeat, and -1 picks a random row 2..4. Any other value is a row of
	 * REWARD_TABLE: column 0 is the item kind, column 1 its sprite and combo color, and column 2
	 * the health it restores.
	 */
	public int reward;
	public int gauge;
	public int offsetX;
	public int phase;
	public int maxGauge;
	public boolean boss;
	public boolean active;
	public boolean visible;

	public Ghost() {
	}

	/**
	 * Reward conversions pass width and height 0, so offsetX becomes minus half the sprite width;
	 * for example, size 30 gives -15. Fields such as animFrame, targetX, gauge and maxGauge are
	 * kept across the call.
	 */
	public void configure(int width, int height, int posX, int posZ, int posY, int direction, int state, int kind, int maxHealth, int reward) {
		this.posX = posX;
		this.posZ = posZ;
		this.posY = posY;
		this.direction = direction;
		this.state = state;
		// kinds above 100 carry the boss flag, the rest is the behavior code
		if(kind > 100) {
			this.boss = true;
		} else {
			this.boss = false;
		}

		// Java's remainder keeps the sign, so negative kinds such as -5, -6 and -8 stay negative
		// behaviors. 101 becomes 1 with boss set, while exactly 100 gives 0 without it.
		this.behavior = kind % 100;
		this.timer = 0;
		this.phase = 0;
		this.width = width;
		this.height = height;
		// The subtraction binds before the shift, so a sprite 40 wide with width 10 gives -(30
		// >> 1) = -15. Math.abs lets negative behaviors index the size table.
		this.offsetX = -(GameCanvas.getActorSize(Math.abs(this.behavior))[0] - this.width >> 1);
		this.waitTimer = 0;
		this.health = this.maxHealth = maxHealth;
		this.chainStep = 0;
		this.targetState = -1;
		this.hitEffect = -1;
		this.spriteIndex = 0;
		this.reward = reward;
		this.visible = true;
		this.active = false;
	}

	public void setGauge(int gauge, int maxGauge) {
		this.gauge = gauge;
		this.maxGauge = maxGauge;
	}

	/**
	 * Applies the offsets without any bounds test; callers that need one check
	 * GameCanvas.isOutOfBounds first.
	 */
	public void move(int dx, int dz, int dy) {
		this.posX += dx;
		this.posZ += dz;
		this.posY += dy;
	}

	public int getTile() {
		// spriteIndex must be a valid column here. A removed actor has -1.
		return GameCanvas.ACTION_TABLE[Math.abs(this.behavior)][this.spriteIndex];
	}

	public void updateGem() {
		// Uses Manhattan distance on X and Y only and ignores posZ. For example, offsets 8 and 6
		// sum to 14 and collect the gem, while 8 and 7 sum to 15 and do not.
		if(Math.abs(GameCanvas.actors[0].posX - this.posX) + Math.abs(GameCanvas.actors[0].posY - this.posY) < 15) {
			// A gem matching the color in slot 0 fills slot 1, then slot 2, and changes nothing
			// once both are set. A different color starts a fresh run and resets effectTimer.
			if(GameCanvas.REWARD_TABLE[this.reward][1] == GameCanvas.comboColors[0]) {
				if(GameCanvas.comboColors[1] == -1) {
					GameCanvas.comboColors[1] = (byte) GameCanvas.REWARD_TABLE[this.reward][1];
				} else if(GameCanvas.comboColors[2] == -1) {
					GameCanvas.comboColors[2] = (byte) GameCanvas.REWARD_TABLE[this.reward][1];
				}
			} else {
				GameCanvas.comboColors[0] = (byte) GameCanvas.REWARD_TABLE[this.reward][1];
				GameCanvas.comboColors[1] = -1;
				GameCanvas.comboColors[2] = -1;
				GameCanvas.effectTimer = 0;
			}

			// Counted on every pickup, whether or not a combo slot changed.
			GameCanvas.comboTargets[GameCanvas.REWARD_TABLE[this.reward][1]]++;
			GameCanvas.gemsTarget++;
			this.state = -1;
			this.spriteIndex = -1;
		} else if(this.timer > 90) {
			this.state = -1;
			this.spriteIndex = -1;
		} else if(this.timer > 60 && this.timer % 2 == 0) {
			// blink before disappearing
			if(this.visible) {
				this.visible = false;
			} else {
				this.visible = true;
			}
		}

		++this.timer;
	}

	public void updateTarget() {
		if(this.targetState == 0) {
			// Facing right, a point starting at posX+5 steps through 15, 25 … 75 over seven ticks,
			// then switches off the next tick, as long as posX stays put. A targetX of -1 is never
			// moved.
			if(this.direction == GameCanvas.FACING_RIGHT) {
				if(this.targetX != -1 && this.targetX < this.posX + 70) {
					this.targetX += 10;
				} else if(this.targetX >= this.posX + 70) {
					this.targetState = -1;
				}
			} else if(this.targetX != -1 && this.targetX > this.posX - 70) {
				this.targetX -= 10;
			} else if(this.targetX <= this.posX - 70) {
				this.targetState = -1;
			}

			// Runs every tick while targetState is 0, including the tick the range check turns it
			// off. A landed hit ends the travel early.
			if(GameCanvas.tryAttack(this, 4)) {
				this.targetState = -1;
			}
		}
	}

	public void updateHitEffect() {
		// A hitEffect of -1 means off. At 0 it records a point 5 px behind the facing and 25 up,
		// then counts 1..3 and returns to -1.
		if(this.hitEffect == 0) {
			if(this.direction == GameCanvas.FACING_RIGHT) {
				this.hitEffectX = this.posX - 5;
			} else {
				this.hitEffectX = this.posX + 5;
			}

			this.hitEffectY = this.posY - 25;
		}

		if(this.hitEffect != -1) {
			++this.hitEffect;
			if(this.hitEffect > 3) {
				this.hitEffect = -1;
			}
		}

	}

	public void updateCrate() {
		switch(this.state) {
		case GameCanvas.STATE_IDLE:
			this.spriteIndex = 0;
			this.timer = 0;
			break;
		case GameCanvas.STATE_HIT:
			this.spriteIndex = 1;
			// configure sets timer to 0 and state to 0, and the increment below leaves the new
			// item at timer 1. reward must be a table row here, because -1 and -2 get no special
			// handling.
			if(this.timer == 10) {
				this.configure(0, 0, this.posX, this.posZ, this.posY, this.direction, 0, GameCanvas.REWARD_TABLE[this.reward][0], 0,
						this.reward);
				this.spriteIndex = GameCanvas.REWARD_TABLE[this.reward][1];
			} else if(this.timer % 2 == 0) {
				if(this.visible) {
					this.visible = false;
				} else {
					this.visible = true;
				}
			}

			++this.timer;
		}

	}

	public void updateHealthItem() {
		if(Math.abs(GameCanvas.actors[0].posX - this.posX) + Math.abs(GameCanvas.actors[0].posY - this.posY) < 15) {
			// Adds column 2 and caps the result at maxHealth; for example, 90 plus 30 with a
			// maximum of 100 gives 100.
			GameCanvas.actors[0].health += GameCanvas.REWARD_TABLE[this.reward][2];
			if(GameCanvas.actors[0].health > GameCanvas.actors[0].maxHealth) {
				GameCanvas.actors[0].health = GameCanvas.actors[0].maxHealth;
			}

			this.state = -1;
			this.spriteIndex = -1;
		} else if(this.timer > 130) {
			this.state = -1;
			this.spriteIndex = -1;
		} else if(this.timer > 100 && this.timer % 2 == 0) {
			if(this.visible) {
				this.visible = false;
			} else {
				this.visible = true;
			}
		}

		++this.timer;
	}

	public void updateState() {
		int dx = 0;
		switch(this.state) {
		case GameCanvas.STATE_IDLE:
			this.spriteIndex = 0;
			this.timer = 0;
			this.posZ = 0;
			this.animFrame = 0;
			break;
		case GameCanvas.STATE_WALK:
			if(this.timer == 0) {
				++this.animFrame;
				this.animFrame %= 4;
			}

			this.spriteIndex = GameCanvas.FRAME_TABLE[0][this.animFrame];
			++this.timer;
			this.timer %= 3;
			break;
		case GameCanvas.STATE_HIT:
			if(!this.active) {
				this.active = true;
			}

			// The sprite differs only on the first hit tick, so the 5 px push away from the facing
			// is applied once per hit.
			if(this.spriteIndex != GameCanvas.FRAME_TABLE[5][0]) {
				this.spriteIndex = GameCanvas.FRAME_TABLE[5][0];
				if(this.direction == GameCanvas.FACING_LEFT) {
					dx += 5;
				} else {
					dx -= 5;
				}
			}

			if(this.waitTimer >= 20 || this.health <= 0) {
				this.state = GameCanvas.STATE_KNOCKDOWN;
				this.timer = 0;
				this.waitTimer = 0;
			} else if(this.waitTimer == 0) {
				this.state = GameCanvas.STATE_IDLE;
			}

			--this.waitTimer;
			// Only behavior 0 is kept inside the bounds; other fighters move unchecked, here and
			// in the knockdown.
			if(this.behavior == 0) {
				if(!GameCanvas.isOutOfBounds(this.posX + dx, 0, this.posY, this.width, this.height)) {
					this.move(dx, 0, 0);
				}
			} else {
				this.move(dx, 0, 0);
			}
			break;
		case GameCanvas.STATE_KNOCKDOWN:
			// The arc takes 4 ticks to rise to posZ -20, sliding 8 px back per tick, with timer
			// still 0. The ++timer marks the peak, then 4 ticks descend. On landing the actor sets
			// frame 3 and posZ 5, and timer then counts while the actor lies down.
			if(this.timer < 40) {
				int step = 0;
				if(this.posZ > -20 && this.timer == 0) {
					if(this.direction == GameCanvas.FACING_LEFT) {
						step += 8;
					} else {
						step -= 8;
					}

					this.posZ -= 5;
					this.animFrame = 1;
				} else if(this.posZ <= -20 && this.timer == 0) {
					++this.timer;
					this.animFrame = 2;
				} else if(this.posZ != 0 && this.animFrame != 3) {
					if(this.direction == GameCanvas.FACING_LEFT) {
						step += 8;
					} else {
						step -= 8;
					}

					this.posZ += 5;
				} else if(this.posZ == 0 && this.animFrame == 2) {
					this.animFrame = 3;
					this.posZ = 5;
				} else if(this.animFrame == 3 && this.timer == 25) {
					if(this.health > 0) {
						this.state = GameCanvas.STATE_IDLE;
						this.timer = 0;
						if(this.direction == GameCanvas.FACING_LEFT) {
							step -= 20;
						} else {
							step += 20;
						}

						this.posZ = 0;
						this.animFrame = 0;
					} else {
						// Jumps past 40: the increment below makes it 51, and the later branches
						// then count it down to 40.
						this.timer = 50;
					}
				}

				if(this.animFrame == 3) {
					++this.timer;
				}

				if(this.behavior == 0) {
					if(!GameCanvas.isOutOfBounds(this.posX + step, 0, this.posY, this.width, this.height)) {
						this.move(step, 0, 0);
					}
				} else {
					this.move(step, 0, 0);
				}

				this.spriteIndex = GameCanvas.FRAME_TABLE[5][this.animFrame];
				break;
			} else if(this.timer == 40) {
				// defeated: either vanish or drop a reward item
				if(this.reward == -2) {
					this.state = -1;
					this.spriteIndex = -1;
				} else {
					if(this.reward == -1) {
						// The unsigned shift clears the sign bit, so the remainder is 0..2 and the
						// random reward is 2..4.
						this.reward = (GameCanvas.random.nextInt() >>> 1) % 3 + 2;
					}

					// configure zeroes timer, and the decrement at the end of the case leaves the
					// new item at -1. The item therefore lives one tick longer than a fresh
					// pickup.
					this.configure(0, 0, this.posX + 5, this.posZ, this.posY, this.direction, 0, GameCanvas.REWARD_TABLE[this.reward][0],
							0, this.reward);
					this.spriteIndex = GameCanvas.REWARD_TABLE[this.reward][1];
				}
			} else if(this.timer % 2 == 0) {
				if(this.visible) {
					this.visible = false;
				} else {
					this.visible = true;
				}
			}

			// Reached only once timer is 40 or more, because the timer < 40 branch breaks early.
			--this.timer;
			break;
		case GameCanvas.STATE_ATTACK1:
			if(this.behavior == 0) {
				if(this.timer == 0) {
					this.animFrame = 0;
				} else if(this.timer != 2 && this.timer != 4) {
					if(this.timer == 6) {
						boolean hit = GameCanvas.tryAttack(this, 0);
						if(this.chainStep == 1 && hit) {
							this.state = GameCanvas.STATE_ATTACK2;
						} else {
							this.state = GameCanvas.STATE_IDLE;
						}

						// -1 plus the increment below gives 0, so the next state starts from its
						// own timer 0 on the next tick.
						this.timer = -1;
					}
				} else {
					++this.animFrame;
				}
			} else if(this.behavior == 4) {
				if(this.timer == 0) {
					this.animFrame = 0;
				} else if(this.timer != 4 && this.timer != 6) {
					if(this.timer == 8) {
						// The random attack type is 0..2, using the same unsigned-shift remainder
						// as the random reward.
						GameCanvas.tryAttack(this, (GameCanvas.random.nextInt() >>> 1) % 3);
						this.state = GameCanvas.STATE_IDLE;
						this.timer = -1;
					}
				} else {
					++this.animFrame;
				}
			} else if(this.timer == 0) {
				this.animFrame = 0;
			} else if(this.timer != 6 && this.timer != 8) {
				if(this.timer == 10) {
					GameCanvas.tryAttack(this, 0);
					this.state = GameCanvas.STATE_IDLE;
					this.timer = -1;
				}
			} else {
				++this.animFrame;
			}

			this.spriteIndex = GameCanvas.FRAME_TABLE[1][this.animFrame];
			++this.timer;
			break;
		case GameCanvas.STATE_ATTACK2:
			if(this.timer == 0) {
				this.animFrame = 0;
			} else if(this.timer != 2 && this.timer != 3) {
				if(this.timer == 5) {
					boolean hit = GameCanvas.tryAttack(this, 1);
					// The third hit follows only when chainStep is 2 and this hit landed.
					if(this.chainStep == 2 && hit) {
						this.state = GameCanvas.STATE_ATTACK3;
					} else {
						this.state = GameCanvas.STATE_IDLE;
					}

					this.timer = -1;
				}
			} else {
				++this.animFrame;
			}

			this.spriteIndex = GameCanvas.FRAME_TABLE[2][this.animFrame];
			++this.timer;
			break;
		case GameCanvas.STATE_ATTACK3:
			if(this.timer == 0) {
				this.animFrame = 0;
			} else if(this.timer != 2 && this.timer != 3 && this.timer != 6) {
				if(this.timer == 7) {
					GameCanvas.tryAttack(this, 2);
				} else if(this.timer == 8) {
					this.state = GameCanvas.STATE_IDLE;
					this.timer = -1;
					// Ends the combo, so a new attack chain starts from step 0.
					this.chainStep = 0;
				}
			} else {
				++this.animFrame;
			}

			this.spriteIndex = GameCanvas.FRAME_TABLE[3][this.animFrame];
			++this.timer;
			break;
		case GameCanvas.STATE_SUPER_ATTACK:
			// Turns round first, so the first strike at ticks 2..3 lands behind the original
			// facing.
			if(this.timer == 0) {
				this.animFrame = 0;
				if(this.direction == GameCanvas.FACING_LEFT) {
					this.direction = GameCanvas.FACING_RIGHT;
				} else {
					this.direction = GameCanvas.FACING_LEFT;
				}
			} else if(this.timer == 2) {
				++this.animFrame;
				if(this.direction == GameCanvas.FACING_RIGHT) {
					this.targetX = this.posX + 30;
				} else {
					this.targetX = this.posX - 30;
				}

				this.targetY = this.posY;
				this.targetState = 1;
			} else if(this.timer == 3) {
				if(this.direction == GameCanvas.FACING_RIGHT) {
					this.targetX += 10;
				} else {
					this.targetX -= 10;
				}

				GameCanvas.tryAttack(this, 3);
				++this.animFrame;
			} else if(this.timer == 5) {
				this.targetState = -1;
				if(this.direction == GameCanvas.FACING_LEFT) {
					this.direction = GameCanvas.FACING_RIGHT;
				} else {
					this.direction = GameCanvas.FACING_LEFT;
				}

				++this.animFrame;
			} else if(this.timer == 9) {
				if(this.direction == GameCanvas.FACING_RIGHT) {
					this.targetX = this.posX + 30;
				} else {
					this.targetX = this.posX - 30;
				}

				this.targetY = this.posY;
				this.targetState = 1;
				++this.animFrame;
			} else if(this.timer == 11) {
				if(this.direction == GameCanvas.FACING_RIGHT) {
					this.targetX += 10;
				} else {
					this.targetX -= 10;
				}

				GameCanvas.tryAttack(this, 3);
				++this.animFrame;
			} else if(this.timer == 13) {
				this.state = GameCanvas.STATE_IDLE;
				this.timer = -1;
				this.targetState = -1;
			}

			this.spriteIndex = GameCanvas.FRAME_TABLE[4][this.animFrame];
			++this.timer;
			break;
		case GameCanvas.STATE_SPECIAL_ATTACK:
			if(this.timer == 0) {
				this.animFrame = 0;
			} else if(this.timer == 2) {
				++this.animFrame;
			} else if(this.timer == 4) {
				if(this.direction == GameCanvas.FACING_RIGHT) {
					this.targetX = this.posX + 5;
				} else {
					this.targetX = this.posX - 5;
				}

				this.targetY = this.posY;
				++this.animFrame;
				// Hands the point to updateTarget. Since update calls that before this method, the
				// point first moves on the next tick.
				this.targetState = 0;
			} else if(this.timer == 10) {
				++this.animFrame;
			} else if(this.timer == 12) {
				this.state = GameCanvas.STATE_IDLE;
				this.timer = -1;
			}

			this.spriteIndex = GameCanvas.FRAME_TABLE[3][this.animFrame];
			++this.timer;
		}

	}

	public void update() {
		if(this.state != -1) {
			// Behavior codes other than those listed are left unchanged by update().
			switch(this.behavior) {
			case -8:
				this.updateGem();
				break;
			case -6:
				this.updateHealthItem();
				break;
			case -5:
				this.updateCrate();
				break;
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				this.updateTarget();
				this.updateHitEffect();
				this.updateState();
			}
		}

	}
}

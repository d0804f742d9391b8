/* gd32h7xx.h: GD32H7xx CMSIS device header */
#ifndef GD32H7XX_H
#define GD32H7XX_H
#include <stdint.h>
#endif

/* gd32f30x.h: GD32F30x CMSIS device header */
#ifndef GD32F30X_H
#define GD32F30X_H
#include <stdint.h>
#endif

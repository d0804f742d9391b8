/* system_gd32f30x.h: GD32F30x CMSIS device header */
#ifndef SYSTEM_GD32F30X_H
#define SYSTEM_GD32F30X_H
#include <stdint.h>
#endif

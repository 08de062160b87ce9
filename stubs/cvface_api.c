/*
 * Stand-in for the closed face-analysis engine (libcvface_api.so), which can't be had. It finds
 * "faces" as plain regions that differ from the background, and computes features, scores and
 * attributes from their gray pixels; see cvface_api.h and the project's README.
 */
#include "cvface_api.h"

#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

struct cvs_handle {
	int kind;
	int config;
	float threshold;
	int limit;
	/* tracker: the next face id; search database: the next entry id */
	int nextId;
	/* tracker: the faces of the previous frame */
	cvs_face *previous;
	int previousCount;
	/* search database */
	cvs_entry *entries;
	int entryCount;
};

static int readable_file(const char *path)
{
	struct stat st;
	return path != NULL && stat(path, &st) == 0 && S_ISREG(st.st_mode) && access(path, R_OK) == 0;
}

int cvs_public_license(const char *license_file)
{
	/* No key is accepted: a present licence file is refused */
	return readable_file(license_file) ? CV_E_INVALID_AUTH : CV_E_FILE_NOT_FOUND;
}

int cvs_private_license(void)
{
	/* The licence server always refuses; nothing is sent */
	return CV_E_ONLINE_AUTH_INVALID;
}

int64_t cvs_create(int kind, const char *model, int config, int *code)
{
	cvs_handle *handle;
	if (kind != CVS_SEARCH && !readable_file(model)) {
		*code = CV_E_FILE_NOT_FOUND;
		return 0;
	}
	handle = calloc(1, sizeof *handle);
	if (handle == NULL) {
		*code = CV_E_OUTOFMEMORY;
		return 0;
	}
	handle->kind = kind;
	handle->config = config;
	handle->threshold = 0.5f;
	handle->limit = CVS_TRACK_LIMIT;
	*code = CV_OK;
	return (int64_t)(intptr_t)handle;
}

cvs_handle *cvs_get(int64_t handle, int kind)
{
	cvs_handle *h = (cvs_handle *)(intptr_t)handle;
	return h != NULL && h->kind == kind ? h : NULL;
}

void cvs_destroy(int64_t handle, int kind)
{
	cvs_handle *h = cvs_get(handle, kind);
	if (h == NULL) {
		return;
	}
	h->kind = 0;
	free(h->previous);
	free(h->entries);
	free(h);
}

int cvs_image_gray(const unsigned char *bytes, const int32_t *ints, long long length, int format,
		int width, int height, int stride, cvs_image *out)
{
	int x, y, bpp;
	if ((bytes == NULL && ints == NULL) || width < 1 || height < 1) {
		return CV_E_INVALIDARG;
	}
	switch (format) {
	case CV_PIX_FMT_GRAY8:
	case CV_PIX_FMT_YUV420P:
	case CV_PIX_FMT_NV12:
	case CV_PIX_FMT_NV21:
		bpp = 1;
		break;
	case CV_PIX_FMT_BGRA8888:
		bpp = 4;
		break;
	case CV_PIX_FMT_BGR888:
		bpp = 3;
		break;
	default:
		return CV_E_INVALID_PIXEL_FORMAT;
	}
	/* int data holds one ARGB int a pixel, so it comes as BGRA8888 only */
	if (ints != NULL && format != CV_PIX_FMT_BGRA8888) {
		return CV_E_INVALID_PIXEL_FORMAT;
	}
	if (stride < (long long)width * bpp || (long long)stride * height > length) {
		return CV_E_INVALIDARG;
	}
	out->width = width;
	out->height = height;
	out->gray = malloc((size_t)width * height);
	if (out->gray == NULL) {
		return CV_E_OUTOFMEMORY;
	}
	for (y = 0; y < height; y++) {
		for (x = 0; x < width; x++) {
			int r, g, b;
			if (ints != NULL) {
				int32_t argb = ints[(long long)y * stride / 4 + x];
				r = (argb >> 16) & 0xff;
				g = (argb >> 8) & 0xff;
				b = argb & 0xff;
			} else {
				const unsigned char *p = bytes + (long long)y * stride + (long long)x * bpp;
				b = p[0];
				g = bpp == 1 ? p[0] : p[1];
				r = bpp == 1 ? p[0] : p[2];
			}
			out->gray[(long long)y * width + x] = (unsigned char)((r + 2 * g + b) / 4);
		}
	}
	return CV_OK;
}

float cvs_get_threshold(cvs_handle *detector)
{
	return detector->threshold;
}

int cvs_set_threshold(cvs_handle *detector, float threshold)
{
	if (!(threshold >= 0 && threshold <= 1)) {
		return CV_E_INVALIDARG;
	}
	detector->threshold = threshold;
	return CV_OK;
}

int cvs_set_track_limit(cvs_handle *track, int size, int *code)
{
	if (size < 1) {
		*code = CV_E_INVALIDARG;
		return track->limit;
	}
	track->limit = size > CVS_TRACK_LIMIT ? CVS_TRACK_LIMIT : size;
	*code = CV_OK;
	return track->limit;
}

int cvs_point_count(cvs_handle *handle)
{
	return handle->config & CV_DETECT_ENABLE_ALIGN_106 ? 106 : 21;
}

static int by_position(const void *a, const void *b)
{
	const cvs_face *f = a, *g = b;
	return f->top != g->top ? f->top - g->top : f->left - g->left;
}

static long long area(const cvs_face *f)
{
	return (long long)(f->right - f->left) * (f->bottom - f->top);
}

static int by_size(const void *a, const void *b)
{
	long long d = area(b) - area(a);
	return d != 0 ? (d > 0 ? 1 : -1) : by_position(a, b);
}

/* Each 4-connected foreground region whose box is at least 8 x 8 and that scores at least
 * threshold, ordered by top, then left */
static int find_faces(const cvs_image *image, float threshold, cvs_face **faces, int *count)
{
	int w = image->width, h = image->height, n = w * h, i, found = 0, capacity = 0;
	int background = image->gray[0];
	unsigned char *seen = calloc(n, 1);
	int *stack = malloc(sizeof(int) * n);
	cvs_face *list = NULL;
	if (seen == NULL || stack == NULL) {
		free(seen);
		free(stack);
		return CV_E_OUTOFMEMORY;
	}
	for (i = 0; i < n; i++) {
		int top = 0, pixels = 0, left = w, right = 0, bottom = 0;
		if (seen[i] || abs(image->gray[i] - background) <= 32) {
			continue;
		}
		seen[i] = 1;
		stack[top++] = i;
		while (top > 0) {
			int p = stack[--top], x = p % w, y = p / w, k;
			int next[4] = { x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1,
				y < h - 1 ? p + w : -1 };
			pixels++;
			left = x < left ? x : left;
			right = x + 1 > right ? x + 1 : right;
			bottom = y + 1 > bottom ? y + 1 : bottom;
			for (k = 0; k < 4; k++) {
				int q = next[k];
				if (q >= 0 && !seen[q] && abs(image->gray[q] - background) > 32) {
					seen[q] = 1;
					stack[top++] = q;
				}
			}
		}
		/* the region's first pixel in raster order lies in its top row */
		if (right - left >= 8 && bottom - i / w >= 8) {
			cvs_face face = { left, i / w, right, bottom, 0, -1 };
			face.score = (float)pixels / area(&face);
			if (face.score < threshold) {
				continue;
			}
			if (found == capacity) {
				cvs_face *grown = realloc(list, sizeof(cvs_face) * (capacity = capacity * 2 + 4));
				if (grown == NULL) {
					free(list);
					free(seen);
					free(stack);
					return CV_E_OUTOFMEMORY;
				}
				list = grown;
			}
			list[found++] = face;
		}
	}
	free(seen);
	free(stack);
	if (found > 0) {
		qsort(list, found, sizeof(cvs_face), by_position);
	}
	*faces = list;
	*count = found;
	return CV_OK;
}

/* Gives each face the id of the previous frame's face whose rect holds its centre, each id
 * once, or the tracker's next id */
static int track_ids(cvs_handle *track, cvs_face *faces, int count)
{
	int i, j;
	char *taken = calloc(track->previousCount + 1, 1);
	cvs_face *kept = malloc(sizeof(cvs_face) * (count + 1));
	if (taken == NULL || kept == NULL) {
		free(taken);
		free(kept);
		return CV_E_OUTOFMEMORY;
	}
	for (i = 0; i < count; i++) {
		int cx2 = faces[i].left + faces[i].right, cy2 = faces[i].top + faces[i].bottom;
		faces[i].id = -1;
		for (j = 0; j < track->previousCount && faces[i].id < 0; j++) {
			const cvs_face *p = &track->previous[j];
			if (!taken[j] && 2 * p->left <= cx2 && cx2 < 2 * p->right && 2 * p->top <= cy2
					&& cy2 < 2 * p->bottom) {
				taken[j] = 1;
				faces[i].id = p->id;
			}
		}
		if (faces[i].id < 0) {
			faces[i].id = track->nextId++;
		}
	}
	free(taken);
	if (count > 0) {
		memcpy(kept, faces, sizeof(cvs_face) * count);
	}
	free(track->previous);
	track->previous = kept;
	track->previousCount = count;
	return CV_OK;
}

int cvs_detect(cvs_handle *handle, const cvs_image *image, cvs_face **faces, int *count)
{
	int code;
	if (handle->kind == CVS_DETECTOR) {
		return find_faces(image, handle->threshold, faces, count);
	}
	code = find_faces(image, 0.5f, faces, count);
	if (code != CV_OK) {
		return code;
	}
	if (*count > handle->limit) {
		/* over the limit, the largest faces stay */
		qsort(*faces, *count, sizeof(cvs_face), by_size);
		*count = handle->limit;
		qsort(*faces, *count, sizeof(cvs_face), by_position);
	}
	code = track_ids(handle, *faces, *count);
	if (code != CV_OK) {
		free(*faces);
	}
	return code;
}

void cvs_face_points(const cvs_face *face, int count, float *xy)
{
	int k;
	float cx = (face->left + face->right) / 2.0f, cy = (face->top + face->bottom) / 2.0f;
	float rx = (face->right - face->left) / 2.0f, ry = (face->bottom - face->top) / 2.0f;
	for (k = 0; k < count; k++) {
		/* from the top, clockwise on an image whose y grows downwards */
		double angle = 2 * M_PI * k / count;
		xy[2 * k] = (float)(cx + rx * sin(angle));
		xy[2 * k + 1] = (float)(cy - ry * cos(angle));
	}
}

int cvs_clip_rect(const cvs_image *image, int rect[4])
{
	rect[0] = rect[0] < 0 ? 0 : rect[0];
	rect[1] = rect[1] < 0 ? 0 : rect[1];
	rect[2] = rect[2] > image->width ? image->width : rect[2];
	rect[3] = rect[3] > image->height ? image->height : rect[3];
	return rect[2] > rect[0] && rect[3] > rect[1];
}

int cvs_feature(const cvs_image *image, const int rect[4], float **feature)
{
	int i, j, w = rect[2] - rect[0], h = rect[3] - rect[1];
	double mean = 0, norm = 0;
	float *f = malloc(sizeof(float) * CVS_FEATURE_LENGTH);
	if (f == NULL) {
		return CV_E_OUTOFMEMORY;
	}
	/* the centres of a 16 x 16 grid of cells */
	for (j = 0; j < 16; j++) {
		for (i = 0; i < 16; i++) {
			int x = rect[0] + (2 * i + 1) * w / 32, y = rect[1] + (2 * j + 1) * h / 32;
			f[j * 16 + i] = image->gray[y * image->width + x];
			mean += f[j * 16 + i];
		}
	}
	mean /= CVS_FEATURE_LENGTH;
	for (i = 0; i < CVS_FEATURE_LENGTH; i++) {
		f[i] -= (float)mean;
		norm += (double)f[i] * f[i];
	}
	for (i = 0; norm > 0 && i < CVS_FEATURE_LENGTH; i++) {
		f[i] = (float)(f[i] / sqrt(norm));
	}
	*feature = f;
	return CV_OK;
}

float cvs_compare(const float *feature1, const float *feature2)
{
	int i;
	double dot = 0;
	for (i = 0; i < CVS_FEATURE_LENGTH; i++) {
		dot += (double)feature1[i] * feature2[i];
	}
	return (float)dot;
}

static void put32(unsigned char *out, uint32_t value)
{
	int i;
	for (i = 0; i < 4; i++) {
		out[i] = (unsigned char)(value >> (8 * i));
	}
}

static uint32_t get32(const unsigned char *in)
{
	return in[0] | (uint32_t)in[1] << 8 | (uint32_t)in[2] << 16 | (uint32_t)in[3] << 24;
}

/* 256 floats, little-endian */
static void put_floats(unsigned char *out, const float *values)
{
	int i;
	for (i = 0; i < CVS_FEATURE_LENGTH; i++) {
		uint32_t bits;
		memcpy(&bits, &values[i], 4);
		put32(out + 4 * i, bits);
	}
}

static void get_floats(const unsigned char *in, float *values)
{
	int i;
	for (i = 0; i < CVS_FEATURE_LENGTH; i++) {
		uint32_t bits = get32(in + 4 * i);
		memcpy(&values[i], &bits, 4);
	}
}

void cvs_serialize(const float *feature, unsigned char *out)
{
	put32(out, CVS_FEATURE_LENGTH);
	put_floats(out + 4, feature);
}

float *cvs_deserialize(const unsigned char *bytes, long long length)
{
	float *feature;
	if (length != CVS_SERIALIZED_LENGTH || get32(bytes) != CVS_FEATURE_LENGTH) {
		return NULL;
	}
	feature = malloc(sizeof(float) * CVS_FEATURE_LENGTH);
	if (feature != NULL) {
		get_floats(bytes + 4, feature);
	}
	return feature;
}

void cvs_cluster(const float **features, int count, int *labels)
{
	int i, j, k, next = 0, changed;
	for (i = 0; i < count; i++) {
		labels[i] = -1;
	}
	for (i = 0; i < count; i++) {
		if (labels[i] >= 0) {
			continue;
		}
		labels[i] = next;
		/* the label passes from pair to pair until no other feature takes it */
		do {
			changed = 0;
			for (j = i + 1; j < count; j++) {
				for (k = i; labels[j] < 0 && k < count; k++) {
					if (labels[k] == next && cvs_compare(features[k], features[j]) >= 0.9f) {
						labels[j] = next;
						changed = 1;
					}
				}
			}
		} while (changed);
		next++;
	}
}

static int db_put(cvs_handle *db, int id, const float *feature)
{
	cvs_entry *grown = realloc(db->entries, sizeof(cvs_entry) * (db->entryCount + 1));
	if (grown == NULL) {
		return CV_E_OUTOFMEMORY;
	}
	db->entries = grown;
	grown[db->entryCount].id = id;
	memcpy(grown[db->entryCount].values, feature, sizeof(float) * CVS_FEATURE_LENGTH);
	db->entryCount++;
	if (id >= db->nextId) {
		db->nextId = id + 1;
	}
	return CV_OK;
}

int cvs_db_build(cvs_handle *db, const float **features, int count)
{
	int i, code = CV_OK;
	free(db->entries);
	db->entries = NULL;
	db->entryCount = 0;
	for (i = 0; i < count && code == CV_OK; i++) {
		code = db_put(db, i, features[i]);
	}
	return code;
}

int cvs_db_add(cvs_handle *db, const float *feature, int *id)
{
	*id = db->nextId;
	return db_put(db, db->nextId, feature);
}

int cvs_db_delete(cvs_handle *db, int id)
{
	int i;
	for (i = 0; i < db->entryCount; i++) {
		if (db->entries[i].id == id) {
			memmove(&db->entries[i], &db->entries[i + 1],
					sizeof(cvs_entry) * (db->entryCount - i - 1));
			db->entryCount--;
			return CV_OK;
		}
	}
	return CV_E_DELNOTFOUND;
}

/* File: "CVDB", the entry count, then each entry's id and floats, little-endian */
#define DB_ENTRY_SIZE (4 + 4 * CVS_FEATURE_LENGTH)

int cvs_db_save(cvs_handle *db, const char *path)
{
	int i, ok;
	size_t size = 8 + (size_t)db->entryCount * DB_ENTRY_SIZE;
	unsigned char *data = malloc(size);
	FILE *file = path != NULL ? fopen(path, "wb") : NULL;
	if (data == NULL || file == NULL) {
		free(data);
		if (file != NULL) {
			fclose(file);
		}
		return data == NULL ? CV_E_OUTOFMEMORY : CV_E_FILE_ACCESS_ERROR;
	}
	memcpy(data, "CVDB", 4);
	put32(data + 4, db->entryCount);
	for (i = 0; i < db->entryCount; i++) {
		put32(data + 8 + i * DB_ENTRY_SIZE, db->entries[i].id);
		put_floats(data + 12 + i * DB_ENTRY_SIZE, db->entries[i].values);
	}
	ok = fwrite(data, 1, size, file) == size;
	ok = fclose(file) == 0 && ok;
	free(data);
	return ok ? CV_OK : CV_E_FILE_ACCESS_ERROR;
}

int cvs_db_load(cvs_handle *db, const char *path)
{
	long size;
	int i, count, code = CV_OK;
	unsigned char *data;
	FILE *file = path != NULL ? fopen(path, "rb") : NULL;
	if (file == NULL) {
		return CV_E_FILE_NOT_FOUND;
	}
	fseek(file, 0, SEEK_END);
	size = ftell(file);
	rewind(file);
	data = size >= 8 ? malloc(size) : NULL;
	if (data == NULL || fread(data, 1, size, file) != (size_t)size || memcmp(data, "CVDB", 4) != 0
			|| (count = (int)get32(data + 4)) < 0
			|| size != 8 + (long)count * DB_ENTRY_SIZE) {
		free(data);
		fclose(file);
		return CV_E_INVALID_FILE_FORMAT;
	}
	fclose(file);
	free(db->entries);
	db->entries = NULL;
	db->entryCount = 0;
	for (i = 0; i < count && code == CV_OK; i++) {
		float values[CVS_FEATURE_LENGTH];
		get_floats(data + 12 + i * DB_ENTRY_SIZE, values);
		code = db_put(db, (int)get32(data + 8 + i * DB_ENTRY_SIZE), values);
	}
	free(data);
	return code;
}

typedef struct {
	float score;
	int id;
	int position;
} cvs_match;

static int by_score(const void *a, const void *b)
{
	const cvs_match *m = a, *n = b;
	if (m->score != n->score) {
		return m->score < n->score ? 1 : -1;
	}
	return m->position - n->position;
}

int cvs_search(cvs_handle *db, const float **list, int listCount, const float *feature,
		int count, int *ids, float *scores)
{
	int i, n = db != NULL ? db->entryCount : listCount;
	cvs_match *matches = malloc(sizeof(cvs_match) * (n + 1));
	if (matches == NULL) {
		return 0;
	}
	for (i = 0; i < n; i++) {
		matches[i].score = cvs_compare(db != NULL ? db->entries[i].values : list[i], feature);
		matches[i].id = db != NULL ? db->entries[i].id : i;
		matches[i].position = i;
	}
	qsort(matches, n, sizeof(cvs_match), by_score);
	count = count < n ? count : n;
	for (i = 0; i < count; i++) {
		ids[i] = matches[i].id;
		scores[i] = matches[i].score;
	}
	free(matches);
	return count < 0 ? 0 : count;
}

/* The mean gray of a part of the image, scaled to 0..100 */
static int mean_score(const cvs_image *image, int left, int top, int right, int bottom)
{
	int x, y;
	double sum = 0;
	for (y = top; y < bottom; y++) {
		for (x = left; x < right; x++) {
			sum += image->gray[y * image->width + x];
		}
	}
	return (int)(sum / ((double)(right - left) * (bottom - top)) * 100 / 255 + 0.5);
}

int cvs_attribute(const cvs_image *image, const int rect[4], int *feature, int *emotion)
{
	int k, w = rect[2] - rect[0], h = rect[3] - rect[1];
	for (k = 0; k < 11; k++) {
		int top = rect[1] + k * h / 11, bottom = rect[1] + (k + 1) * h / 11;
		feature[k] = mean_score(image, rect[0], top, rect[2], bottom > top ? bottom : top + 1);
	}
	for (k = 0; k < 10; k++) {
		int left = rect[0] + k * w / 10, right = rect[0] + (k + 1) * w / 10;
		emotion[k] = mean_score(image, left, rect[1], right > left ? right : left + 1, rect[3]);
	}
	return CV_OK;
}
